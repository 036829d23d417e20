/*
 * Serves check-up registration forms under /checkupRegForm: an upsert keyed by ID card number and
 * two single-row lookups. All three endpoints go through ICheckupRegFormService, and two of them
 * use MyBatis-Plus lambda queries. Only the upsert catches exceptions, logging them and returning
 * the message as an error response. The lookups let exceptions propagate and return success even
 * when no row is found.
 */
package com.eltavel.outpatient.web.mvc.controller.checkup;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.eltavel.outpatient.api.model.CheckupRegForm;
import com.eltavel.outpatient.api.util.ResponseData;
import com.eltavel.outpatient.web.service.ICheckupRegFormService;

import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 体检登记表(CheckupRegForm)表控制层
 */
@RestController
@RequestMapping("/checkupRegForm")
public class CheckupRegFormController  {


    private static final Logger log = LoggerFactory.getLogger(CheckupRegFormController.class);

    /**
     * 服务对象
     */
    @Autowired
    private ICheckupRegFormService checkupRegFormService;

    @PostMapping("/insert")
    @ApiOperation("新增或者更新")
    public ResponseData save(@RequestBody CheckupRegForm param) {
        try {
            // Assert.hasText rejects null, empty or whitespace-only values by throwing
            // IllegalArgumentException, which the catch below turns into an error carrying this
            // message.
            Assert.hasText(param.getIdCardNumber(), "证件号不能为空!");
            // The false argument makes getOne return the first match instead of throwing when
            // several rows share the same ID card number.
            CheckupRegForm existing = checkupRegFormService.getOne(
                    Wrappers.<CheckupRegForm>lambdaQuery()
                            .eq(CheckupRegForm::getIdCardNumber, param.getIdCardNumber()), false);
            boolean saved;
            if (existing != null && existing.getId() != null) {
                // Any id the client sent is replaced by the stored row's id, so the ID card match,
                // not the client, decides which row is updated.
                param.setId(existing.getId());
                saved = checkupRegFormService.updateById(param);
            } else {
                // With no match, the form is inserted as received, including any id the client
                // supplied.
                saved = checkupRegFormService.save(param);
            }
            // A false result from save or update is turned into an exception so it takes the same
            // error path as other failures.
            Assert.isTrue(saved, "保存失败!");
            // The returned body is the request object itself, carrying the existing row's id when
            // an update took place.
            return ResponseData.success(param);
        } catch (Exception ex) {
            log.error("保存或更新体检登记表时发生异常", ex);
            return ResponseData.error(ex.getMessage());
        }
    }

    /**
     * 查询单条数据
     */
    @GetMapping(value = "/{id}")
    @ApiOperation("查询单条数据")
    public ResponseData<CheckupRegForm> findOne(@PathVariable Integer id) {
        // getById gives null for an unknown id, so the caller receives a success response with no
        // data rather than an error.
        CheckupRegForm checkupRegForm = checkupRegFormService.getById(id);
        return ResponseData.success(checkupRegForm);
    }

    @GetMapping(value = "/findOneByIdCardNumber")
    @ApiOperation("根据证件号查询单条数据")
    public ResponseData<CheckupRegForm> findOneByIdCardNumber(String IdCardNumber) {
        // Uses the same non-throwing getOne as the upsert; a missing or unmatched number yields
        // success with null data.
        CheckupRegForm checkupRegForm = checkupRegFormService.getOne(
                Wrappers.<CheckupRegForm>lambdaQuery()
                        .eq(CheckupRegForm::getIdCardNumber, IdCardNumber), false);
        return ResponseData.success(checkupRegForm);
    }


}
