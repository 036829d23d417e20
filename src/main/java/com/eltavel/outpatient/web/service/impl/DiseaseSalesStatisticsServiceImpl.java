/*
 * Builds outpatient fee and visit statistics from the rows that DiseaseSalesStatisticsMapper
 * returns. Two list queries check that a time is given and then pass the entity straight to the
 * mapper. querySalesStatistics2 fills one HsSalesStatisticsEntity by running the helpers that
 * queryName selects, or all of them when queryName is blank. The helpers share and change the
 * caller's entity: they set queryType to "day", "now" and "previous", and sometimes set address,
 * before each mapper call. Share percentages divide by the total that getYlzfy stores, so getYlzfy
 * must run before any helper that computes shares.
 */
package com.eltavel.outpatient.web.service.impl;

import com.eltavel.outpatient.api.model.DiseaseSalesStatisticsEntity;
import com.eltavel.outpatient.api.model.HsSalesStatisticsEntity;
import com.eltavel.outpatient.api.model.treatment.hsSalesStatisticsDetailEntity;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.api.util.StringUtil;
import com.eltavel.outpatient.data.repository.DiseaseSalesStatisticsMapper;
import com.eltavel.outpatient.web.service.DiseaseSalesStatisticsService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean whose only field is the injected mapper, so all per-request data lives in
 * the entity and result objects passed between methods.
 */
@Service
public class DiseaseSalesStatisticsServiceImpl implements DiseaseSalesStatisticsService {
    /**
     * Field-injected by Spring; every database query in this class goes through this mapper.
     */
    @Autowired
    private DiseaseSalesStatisticsMapper diseaseSalesStatisticsMapper;

    /**
     * A blank time returns an error response without calling the mapper. Otherwise the mapper's
     * list is wrapped unchanged, including when it is empty.
     */
    @Override
    public ResponseData<List<DiseaseSalesStatisticsEntity>> querySalesStatisticsByTotal(DiseaseSalesStatisticsEntity entity){
        String time = entity.getTime();
        if(StringUtil.isBlank(time)){
            return ResponseData.error("查询日期不可为空!");
        }
        List<DiseaseSalesStatisticsEntity> list = diseaseSalesStatisticsMapper.querySalesStatisticsByTotal(entity);
        return ResponseData.success(list);
    }
    /**
     * Same time check as querySalesStatisticsByTotal; only the mapper query differs.
     */
    @Override
    public ResponseData<List<DiseaseSalesStatisticsEntity>> querySalesStatisticsByDrugType(DiseaseSalesStatisticsEntity entity){
        String time = entity.getTime();
        if(StringUtil.isBlank(time)){
            return ResponseData.error("查询日期不可为空!");
        }
        List<DiseaseSalesStatisticsEntity> list = diseaseSalesStatisticsMapper.querySalesStatisticsByDrugType(entity);
        return ResponseData.success(list);
    }

    /**
     * Dispatches on queryName so that a caller can refresh one block of the result. A non-blank
     * name that matches no case returns a success response holding an empty result object. The
     * helpers change the entity's queryType and address, so on return these differ from what the
     * caller passed.
     */
    @Override
    public ResponseData<HsSalesStatisticsEntity> querySalesStatistics2(DiseaseSalesStatisticsEntity entity){
        HsSalesStatisticsEntity data = new HsSalesStatisticsEntity();
        String queryName = entity.getQueryName();
        if(StringUtil.isNotBlank(queryName)){
            switch (queryName){
                case "jsrc" :
                    getJsrc(entity,data);
                    break;
                case "jsrs" :
                    getJsrs(entity,data);
                    break;
                case "ybzf" :
                    getYbzf(entity,data);
                    break;
                case "cjfy" :
                    getCjfy(entity,data);
                    break;
                // These four cases call getYlzfy first because their helpers divide by
                // data.getYlzfy(), and the result object is created fresh on each call.
                case "mzMmt" :
                    getYlzfy(entity,data);
                    getMzMmt(entity,data);
                    break;
                case "bdylfy" :
                    getYlzfy(entity,data);
                    getBdylfy(entity,data);
                    break;
                case "swylfy" :
                    getYlzfy(entity,data);
                    getSwylfy(entity,data);
                    break;
                case "snList" :
                    getYlzfy(entity,data);
                    getSnList(entity,data);
                    break;
                case "hzpmList" :
                    getHzpmList(entity,data);
                    break;
                case "bzpmList" :
                    getBzpmList(entity,data);
                    break;
                case "yppmList" :
                    getYppmList(entity,data);
                    break;
            }
        }else{
            // With no queryName every block is filled, and getYlzfy still runs ahead of the share
            // helpers. The three ranking helpers at the end receive the entity with queryType
            // "previous" and address "sn", as getSnList left it.
            getJsrc(entity,data);
            getJsrs(entity,data);
            getYlzfy(entity,data);
            getYbzf(entity,data);
            getCjfy(entity,data);
            getMzMmt(entity,data);
            getBdylfy(entity,data);
            getSwylfy(entity,data);
            getSnList(entity,data);
            getHzpmList(entity,data);
            getBzpmList(entity,data);
            getYppmList(entity,data);
        }
        return  ResponseData.success(data);
    }

    /**
     * Runs queryJsrc three times on the same entity, changing queryType between calls. Only the
     * "day" result is stored as the value; the "now" and "previous" results feed the growth
     * figure. queryType is left at "previous" for the helpers that run later.
     */
    public void getJsrc(DiseaseSalesStatisticsEntity entity,HsSalesStatisticsEntity data){
        entity.setQueryType("day");
        Integer jsrc = diseaseSalesStatisticsMapper.queryJsrc(entity);
        entity.setQueryType("now");
        Integer jsrcNow = diseaseSalesStatisticsMapper.queryJsrc(entity);
        entity.setQueryType("previous");
        Integer jsrcPrevious = diseaseSalesStatisticsMapper.queryJsrc(entity);
        //增幅
        BigDecimal growth = jsrcPrevious == 0 ? BigDecimal.ZERO : new BigDecimal(jsrcNow - jsrcPrevious).divide(new BigDecimal(jsrcPrevious), 3, RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        // Growth is (now - previous) / previous, rounded half-up to three decimals and then
        // multiplied by 100. It is zero when previous is zero, which avoids division by zero.
        // Example: now 120 and previous 100 give 0.200, then 20.000, stored as "20%". Now 1 and
        // previous 3 give -0.667, stored as "-66.7%".
        data.setJsrc(jsrc);
        // stripTrailingZeros followed by toPlainString removes padding zeros without exponent
        // notation, so 20.000 becomes "20" rather than "2E+1".
        data.setJsrczf(growth.stripTrailingZeros().toPlainString()+"%");
    }
    /**
     * Same day/now/previous pattern as getJsrc, applied to queryJsrs; the integer difference is
     * turned into a BigDecimal before dividing.
     */
    public void getJsrs(DiseaseSalesStatisticsEntity entity,HsSalesStatisticsEntity data){
        entity.setQueryType("day");
        Integer jsrs = diseaseSalesStatisticsMapper.queryJsrs(entity);
        entity.setQueryType("now");
        Integer jsrsNow = diseaseSalesStatisticsMapper.queryJsrs(entity);
        entity.setQueryType("previous");
        Integer jsrsPrevious = diseaseSalesStatisticsMapper.queryJsrs(entity);
        //增幅
        BigDecimal growth = jsrsPrevious == 0 ? BigDecimal.ZERO : new BigDecimal(jsrsNow - jsrsPrevious).divide(new BigDecimal(jsrsPrevious),3,RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        data.setJsrs(jsrs);
        data.setJsrszf(growth.stripTrailingZeros().toPlainString()+"%");
    }
    /**
     * The three totals come back as strings and are parsed with new BigDecimal, so the mapper must
     * return numeric text for each period. The "day" total stored here is the denominator that
     * every share computation reads back through data.getYlzfy().
     */
    public void getYlzfy(DiseaseSalesStatisticsEntity entity,HsSalesStatisticsEntity data){
        entity.setQueryType("day");
        String ylzfy = diseaseSalesStatisticsMapper.queryYlzfy(entity);
        entity.setQueryType("now");
        String ylzfyNow = diseaseSalesStatisticsMapper.queryYlzfy(entity);
        entity.setQueryType("previous");
        String ylzfyPrevious = diseaseSalesStatisticsMapper.queryYlzfy(entity);
        //增幅
        BigDecimal growth = new BigDecimal(ylzfyPrevious).signum() == 0 ? BigDecimal.ZERO : new BigDecimal(ylzfyNow).subtract(new BigDecimal(ylzfyPrevious)).divide(new BigDecimal(ylzfyPrevious),3,RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        // Example: "1500.00" is stored as "1500" and "12.50" as "12.5". The zero test uses
        // signum() rather than equals, so a previous total of "0.00" also counts as zero.
        data.setYlzfy(new BigDecimal(ylzfy).stripTrailingZeros().toPlainString());
        data.setYlzfyzf(growth.stripTrailingZeros().toPlainString()+"%");
    }

    /**
     * Same string-amount pattern as getYlzfy, applied to queryYbzf; it stores the value and growth
     * but no share.
     */
    public void getYbzf(DiseaseSalesStatisticsEntity entity,HsSalesStatisticsEntity data){
        entity.setQueryType("day");
        String ybzf = diseaseSalesStatisticsMapper.queryYbzf(entity);
        entity.setQueryType("now");
        String ybzfNow = diseaseSalesStatisticsMapper.queryYbzf(entity);
        entity.setQueryType("previous");
        String ybzfPrevious = diseaseSalesStatisticsMapper.queryYbzf(entity);
        //增幅
        BigDecimal growth = new BigDecimal(ybzfPrevious).signum() == 0 ? BigDecimal.ZERO : new BigDecimal(ybzfNow).subtract(new BigDecimal(ybzfPrevious)).divide(new BigDecimal(ybzfPrevious),3, RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        data.setYbzf(new BigDecimal(ybzf).stripTrailingZeros().toPlainString());
        data.setYbzfzf(growth.stripTrailingZeros().toPlainString()+"%");
    }
    /**
     * Same pattern again for queryCjfy.
     */
    public void getCjfy(DiseaseSalesStatisticsEntity entity,HsSalesStatisticsEntity data){
        entity.setQueryType("day");
        String cjfy = diseaseSalesStatisticsMapper.queryCjfy(entity);
        entity.setQueryType("now");
        String cjfyNow = diseaseSalesStatisticsMapper.queryCjfy(entity);
        entity.setQueryType("previous");
        String cjfyPrevious = diseaseSalesStatisticsMapper.queryCjfy(entity);
        //增幅
        BigDecimal growth = new BigDecimal(cjfyPrevious).signum() == 0 ? BigDecimal.ZERO : new BigDecimal(cjfyNow).subtract(new BigDecimal(cjfyPrevious)).divide(new BigDecimal(cjfyPrevious),3,RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        data.setCjfy(new BigDecimal(cjfy).stripTrailingZeros().toPlainString());
        data.setCjfyzf(growth.stripTrailingZeros().toPlainString()+"%");
    }
    /**
     * Each query returns rows holding med_type and medfee_sumamt. A row whose med_type is "11"
     * sets the first amount, and a row with any other med_type sets the second. Rows are assigned,
     * not summed, so the last row in a bucket wins, and a bucket with no rows keeps "0".
     */
    public void getMzMmt(DiseaseSalesStatisticsEntity entity,HsSalesStatisticsEntity data){
        entity.setQueryType("day");
        String ptmz = "0";
        String mmt = "0";
        List<Map<String,Object>> maps = diseaseSalesStatisticsMapper.queryYllbzb(entity);
        for (Map<String, Object> map : maps) {
            // Because toString() is called on both column values, every row needs both columns
            // non-null.
            String medType = map.get("med_type").toString();
            String medfeeSumamt = map.get("medfee_sumamt").toString();
            if(medType.equals("11")){
                ptmz = medfeeSumamt;
            }else{
                mmt = medfeeSumamt;
            }
        }
        String ptmzNow = "0";
        String mmtNow = "0";
        // The same bucketing for the "now" rows, which are used only for growth.
        entity.setQueryType("now");
        List<Map<String,Object>> mapsNow = diseaseSalesStatisticsMapper.queryYllbzb(entity);
        for (Map<String, Object> map : mapsNow) {
            String medType = map.get("med_type").toString();
            String medfeeSumamt = map.get("medfee_sumamt").toString();
            if(medType.equals("11")){
                ptmzNow = medfeeSumamt;
            }else{
                mmtNow = medfeeSumamt;
            }
        }

        String ptmzPrevious = "0";
        String mmtPrevious = "0";
        // The same bucketing for the "previous" rows, which are the growth denominators.
        entity.setQueryType("previous");
        List<Map<String,Object>> mapsPrevious = diseaseSalesStatisticsMapper.queryYllbzb(entity);
        for (Map<String, Object> map : mapsPrevious) {
            String medType = map.get("med_type").toString();
            String medfeeSumamt = map.get("medfee_sumamt").toString();
            if(medType.equals("11")){
                ptmzPrevious = medfeeSumamt;
            }else{
                mmtPrevious = medfeeSumamt;
            }
        }
        //普通门诊增幅
        BigDecimal ptmzGrowth = new BigDecimal(ptmzPrevious).signum() == 0 ? BigDecimal.ZERO : new BigDecimal(ptmzNow).subtract(new BigDecimal(ptmzPrevious)).divide(new BigDecimal(ptmzPrevious),3,RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        //慢病门诊增幅
        BigDecimal mmtGrowth = new BigDecimal(mmtPrevious).signum() == 0 ? BigDecimal.ZERO : new BigDecimal(mmtNow).subtract(new BigDecimal(mmtPrevious)).divide(new BigDecimal(mmtPrevious),3,RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        //普通门诊占比
        BigDecimal ptmzShare = new BigDecimal(data.getYlzfy()).signum() == 0 ? BigDecimal.ZERO : new BigDecimal(ptmz).divide(new BigDecimal(data.getYlzfy()),3,RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        //赋值普通门诊占比数据
        data.setPtfy(new BigDecimal(ptmz).stripTrailingZeros().toPlainString());
        // Growth follows the usual (now - previous) / previous × 100 at three decimals.
        data.setPtfyzf(ptmzGrowth.stripTrailingZeros().toPlainString()+"%");
        // The share divides the "day" amount by the getYlzfy total: 300 out of 1200 gives 0.250,
        // stored as "25%".
        data.setPtfyzb(ptmzShare.stripTrailingZeros().toPlainString()+"%");
        //慢病门诊占比
        BigDecimal mmtShare = new BigDecimal(data.getYlzfy()).signum() == 0 ? BigDecimal.ZERO : new BigDecimal(mmt).divide(new BigDecimal(data.getYlzfy()),3,RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        //赋值慢病门诊占比数据
        data.setMmtfy(new BigDecimal(mmt).stripTrailingZeros().toPlainString());
        // The second bucket gets the same three fields: amount, growth and share of the total.
        data.setMmtfyzf(mmtGrowth.stripTrailingZeros().toPlainString()+"%");
        data.setMmtfyzb(mmtShare.stripTrailingZeros().toPlainString()+"%");
    }

    /**
     * Sets address to "bd", and that address stays on the entity afterwards. The amount column is
     * summed over all rows for each period. An empty result keeps the sum at "0", which makes
     * growth zero if it is the previous period.
     */
    public void getBdylfy(DiseaseSalesStatisticsEntity entity,HsSalesStatisticsEntity data){
        entity.setQueryType("day");
        entity.setAddress("bd");
        List<Map<String, Object>> mapsBd = diseaseSalesStatisticsMapper.queryYlfyzb(entity);
        String amountBd = "0";
        for (Map<String, Object> map : mapsBd) {
            String amount = map.get("amount").toString();
            // The running total is kept as a String and parsed again for each row. BigDecimal
            // addition keeps the larger scale, so "0" plus "12.50" gives "12.50".
            amountBd = new BigDecimal(amountBd).add(new BigDecimal(amount)).toString();
        }
        entity.setQueryType("now");
        String amountBdNow = "0";
        List<Map<String, Object>> mapsBdNow = diseaseSalesStatisticsMapper.queryYlfyzb(entity);
        for (Map<String, Object> map : mapsBdNow) {
            String amount = map.get("amount").toString();
            amountBdNow = new BigDecimal(amountBdNow).add(new BigDecimal(amount)).toString();
        }
        entity.setQueryType("previous");
        String amountBdPrevious = "0";
        List<Map<String, Object>> mapsBdPrevious = diseaseSalesStatisticsMapper.queryYlfyzb(entity);
        for (Map<String, Object> map : mapsBdPrevious) {
            String amount = map.get("amount").toString();
            amountBdPrevious = new BigDecimal(amountBdPrevious).add(new BigDecimal(amount)).toString();
        }
        //本地占比
        BigDecimal share = new BigDecimal(data.getYlzfy()).signum() == 0 ? BigDecimal.ZERO : new BigDecimal(amountBd).divide(new BigDecimal(data.getYlzfy()),5,RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        //本地增幅
        BigDecimal growth = new BigDecimal(amountBdPrevious).signum() == 0 ? BigDecimal.ZERO : new BigDecimal(amountBdNow).subtract(new BigDecimal(amountBdPrevious)).divide(new BigDecimal(amountBdPrevious),3,RoundingMode.HALF_UP).multiply(new BigDecimal(100));

        // The share uses five decimals before multiplying by 100, so the percentage can keep three
        // decimals: 1234 out of 5000 gives 0.24680, stored as "24.68%". Growth still rounds at
        // three decimals.
        data.setBdylfy(new BigDecimal(amountBd).stripTrailingZeros().toPlainString());
        data.setBdylfyzb(share.stripTrailingZeros().toPlainString()+"%");
        data.setBdylfyzf(growth.stripTrailingZeros().toPlainString()+"%");
    }

    /**
     * Same summing as getBdylfy, but with address "sw", which replaces the address on the shared
     * entity.
     */
    public void getSwylfy(DiseaseSalesStatisticsEntity entity, HsSalesStatisticsEntity data){
        entity.setQueryType("day");
        entity.setAddress("sw");
        List<Map<String, Object>> mapsSw = diseaseSalesStatisticsMapper.queryYlfyzb(entity);
        String amountSw = "0";
        for (Map<String, Object> map : mapsSw) {
            // A null row is skipped here instead of being read.
            if(map != null){
                String amount = map.get("amount").toString();
                amountSw = new BigDecimal(amountSw).add(new BigDecimal(amount)).toString();
            }
        }
        entity.setQueryType("now");
        String amountSwNow = "0";
        List<Map<String, Object>> mapsSwNow = diseaseSalesStatisticsMapper.queryYlfyzb(entity);
        for (Map<String, Object> map : mapsSwNow) {
            if(map != null){
                String amount = map.get("amount").toString();
                amountSwNow = new BigDecimal(amountSwNow).add(new BigDecimal(amount)).toString();
            }
        }
        entity.setQueryType("previous");
        String amountSwPrevious = "0";
        List<Map<String, Object>> mapsSwPrevious = diseaseSalesStatisticsMapper.queryYlfyzb(entity);
        for (Map<String, Object> map : mapsSwPrevious) {
            String amount = map.get("amount").toString();
            amountSwPrevious = new BigDecimal(amountSwPrevious).add(new BigDecimal(amount)).toString();
        }
        //外地统筹占比
        BigDecimal share = new BigDecimal(data.getYlzfy()).signum() == 0 ? BigDecimal.ZERO : new BigDecimal(amountSw).divide(new BigDecimal(data.getYlzfy()),5,RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        //外地统筹增幅
        BigDecimal growth = new BigDecimal(amountSwPrevious).signum() == 0 ? BigDecimal.ZERO : new BigDecimal(amountSwNow).subtract(new BigDecimal(amountSwPrevious)).divide(new BigDecimal(amountSwPrevious),3,RoundingMode.HALF_UP).multiply(new BigDecimal(100));
        // Formatted like getBdylfy: share computed at five decimals, growth at three.
        data.setSwylfy(new BigDecimal(amountSw).stripTrailingZeros().toPlainString());
        data.setSwylfyzb(share.stripTrailingZeros().toPlainString()+"%");
        data.setSwylfyzf(growth.stripTrailingZeros().toPlainString()+"%");
    }
    /**
     * Runs the three "sn" queries once, before the loop. For each name in the array, it sums the
     * rows from each period whose label matches that name, giving one detail item per name in
     * array order. A label that contains two of the names is counted under both.
     */
    public void getSnList(DiseaseSalesStatisticsEntity entity, HsSalesStatisticsEntity data){
        List<hsSalesStatisticsDetailEntity> snList = new ArrayList<>();
        // snList follows the order of this array. The last entry matches only the two exact labels
        // tested below; every other name matches any label that contains it as a substring.
        String[] names = {"九江","上饶","抚州","宜春","吉安","赣州","景德镇","萍乡","新余","鹰潭","江西"};
        entity.setQueryType("day");
        entity.setAddress("sn");
        List<Map<String, Object>> mapsSn = diseaseSalesStatisticsMapper.queryYlfyzb(entity);
        entity.setQueryType("now");
        List<Map<String, Object>> mapsSnNow = diseaseSalesStatisticsMapper.queryYlfyzb(entity);
        entity.setQueryType("previous");
        List<Map<String, Object>> mapsSnPrevious = diseaseSalesStatisticsMapper.queryYlfyzb(entity);
        // Each name rescans all three result lists, so the work grows with the number of names
        // times the number of rows.
        for (String name : names) {
            hsSalesStatisticsDetailEntity item = new hsSalesStatisticsDetailEntity();
            String amountSn = "0";
            for (Map<String, Object> map : mapsSn) {
                String label = map.get("label").toString();
                if(name.equals("江西")){
                    if(!(label.equals("江西省") || label.equals("江西省-江西省省本级"))){
                        continue;
                    }
                }else{
                    if(!label.contains(name)){
                        continue;
                    }
                }
                String amount = map.get("amount").toString();
                amountSn = new BigDecimal(amountSn).add(new BigDecimal(amount)).toString();
            }

            entity.setQueryType("now");
            String amountSnNow = "0";
            // Same label filter for the "now" rows, which are used only for growth.
            for (Map<String, Object> map : mapsSnNow) {
                String label = map.get("label").toString();
                if(name.equals("江西")){
                    if(!(label.equals("江西省") || label.equals("江西省-江西省省本级"))){
                        continue;
                    }
                }else{
                    if(!label.contains(name)){
                        continue;
                    }
                }
                String amount = map.get("amount").toString();
                amountSnNow = new BigDecimal(amountSnNow).add(new BigDecimal(amount)).toString();
            }

            entity.setQueryType("previous");
            String amountSnPrevious = "0";
            // Same label filter for the "previous" rows, which are the growth denominators.
            for (Map<String, Object> map : mapsSnPrevious) {
                String label = map.get("label").toString();
                if(name.equals("江西")){
                    if(!(label.equals("江西省") || label.equals("江西省-江西省省本级"))){
                        continue;
                    }
                }else{
                    if(!label.contains(name)){
                        continue;
                    }
                }
                String amount = map.get("amount").toString();
                amountSnPrevious = new BigDecimal(amountSnPrevious).add(new BigDecimal(amount)).toString();
            }
            //赣州及各市占比
            BigDecimal share = new BigDecimal(data.getYlzfy()).signum() == 0 ? BigDecimal.ZERO : new BigDecimal(amountSn).divide(new BigDecimal(data.getYlzfy()),3,RoundingMode.HALF_UP).multiply(new BigDecimal(100));
            //赣州及各市增幅
            BigDecimal growth = new BigDecimal(amountSnPrevious).signum() == 0 ? BigDecimal.ZERO : new BigDecimal(amountSnNow).subtract(new BigDecimal(amountSnPrevious)).divide(new BigDecimal(amountSnPrevious),3,RoundingMode.HALF_UP).multiply(new BigDecimal(100));

            // The share here uses three decimals, not the five used for "bd" and "sw". Growth is
            // zero when the previous sum is zero.
            item.setName(name);
            item.setValue(new BigDecimal(amountSn).stripTrailingZeros().toPlainString());
            item.setZf(growth.stripTrailingZeros().toPlainString()+"%");
            item.setZb(share.stripTrailingZeros().toPlainString()+"%");
            snList.add(item);
        }
        data.setSnList(snList);
    }

    /**
     * Copies the mapper rows into name/value items in the order they are returned; no growth or
     * share is computed. The entity is passed as it stands, carrying whatever queryType and
     * address earlier helpers left. Both columns must be non-null, and value must be numeric text.
     */
    public void getHzpmList(DiseaseSalesStatisticsEntity entity,HsSalesStatisticsEntity data){
        List<hsSalesStatisticsDetailEntity> hzpmList = new ArrayList<>();
        List<Map<String, Object>> rows = diseaseSalesStatisticsMapper.queryZfpmhz(entity);
        for (Map<String, Object> map : rows) {
            String name = map.get("name").toString();
            String value = map.get("value").toString();
            hsSalesStatisticsDetailEntity item = new hsSalesStatisticsDetailEntity();
            item.setName(name);
            // The value is normalised like the totals, so "88.000" becomes "88".
            item.setValue(new BigDecimal(value).stripTrailingZeros().toPlainString());
            hzpmList.add(item);
        }
        data.setHzpmList(hzpmList);
    }
    /**
     * Same conversion for the queryZfpmbz rows.
     */
    public void getBzpmList(DiseaseSalesStatisticsEntity entity,HsSalesStatisticsEntity data){
        List<hsSalesStatisticsDetailEntity> bzpmList = new ArrayList<>();
        List<Map<String, Object>> rows = diseaseSalesStatisticsMapper.queryZfpmbz(entity);
        for (Map<String, Object> map : rows) {
            String name = map.get("name").toString();
            String value = map.get("value").toString();
            hsSalesStatisticsDetailEntity item = new hsSalesStatisticsDetailEntity();
            item.setName(name);
            item.setValue(new BigDecimal(value).stripTrailingZeros().toPlainString());
            bzpmList.add(item);
        }
        data.setBzpmList(bzpmList);
    }
    /**
     * Same conversion for the queryZfpmyp rows.
     */
    public void getYppmList(DiseaseSalesStatisticsEntity entity,HsSalesStatisticsEntity data){
        List<hsSalesStatisticsDetailEntity> yppmList = new ArrayList<>();
        List<Map<String, Object>> rows = diseaseSalesStatisticsMapper.queryZfpmyp(entity);
        for (Map<String, Object> map : rows) {
            String name = map.get("name").toString();
            String value = map.get("value").toString();
            hsSalesStatisticsDetailEntity item = new hsSalesStatisticsDetailEntity();
            item.setName(name);
            item.setValue(new BigDecimal(value).stripTrailingZeros().toPlainString());
            yppmList.add(item);
        }
        data.setYppmList(yppmList);
    }
}
