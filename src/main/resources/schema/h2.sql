-- 订单、支付、支付记录、挂账、诊疗项目、医保结算、营收汇总、门诊日结

-- 门诊订单：payment_status 5 待审核 10 待缴费 20 已缴费 30 已退费，status 0 删除 1 正常
CREATE TABLE IF NOT EXISTS out_order (
    id INT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(64) NOT NULL,
    pay_order_no VARCHAR(64),
    outpatient_no VARCHAR(64),
    prescription_no VARCHAR(64),
    order_type VARCHAR(8),
    order_entry_name VARCHAR(255),
    order_amount DECIMAL(12,2),
    actual_other_payment DECIMAL(12,2),
    amount DECIMAL(12,2),
    total_amount DECIMAL(12,2),
    actual_payment DECIMAL(12,2),
    payment_status INT NOT NULL DEFAULT 10,
    delivery_status INT,
    number_charges INT,
    status INT NOT NULL DEFAULT 1,
    tenant_id INT,
    create_id INT,
    patient_id INT,
    patient_name VARCHAR(255),
    medical_record_no VARCHAR(64),
    reg_time DATETIME,
    phone VARCHAR(32),
    patient_card_no VARCHAR(64),
    source VARCHAR(8),
    remark VARCHAR(255),
    settle_type_code INT,
    settle_type_name VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_out_order_order_no (order_no),
    KEY idx_out_order_pay_order_no (pay_order_no),
    KEY idx_out_order_outpatient_no (outpatient_no),
    KEY idx_out_order_prescription_no (prescription_no),
    KEY idx_out_order_patient_id (patient_id)
);

-- 支付单：payment_method 1 现金 10 微信 11 其他 20 支付宝 30 医保 40 挂账 50 银行卡，
-- payment_type 1 线下 2 线上，settlement_method 1 自费 3 医保 4 省医保
CREATE TABLE IF NOT EXISTS out_order_payment (
    id INT AUTO_INCREMENT PRIMARY KEY,
    pay_order_no VARCHAR(64) NOT NULL,
    outpatient_no VARCHAR(64),
    patient_id INT,
    patient_name VARCHAR(255),
    amount DECIMAL(12,2),
    total_amount DECIMAL(12,2),
    actual_payment DECIMAL(12,2),
    own_cost DECIMAL(12,2),
    payment_method INT,
    payment_status INT NOT NULL DEFAULT 10,
    payment_type INT,
    settlement_method INT,
    pay_channel VARCHAR(16),
    payment_transaction_no VARCHAR(64),
    payment_time DATETIME,
    setl_id VARCHAR(64),
    refund_setl_id VARCHAR(64),
    refund_amount DECIMAL(12,2),
    refund_time DATETIME,
    checker_id INT,
    checker_name VARCHAR(64),
    refund_checker_id INT,
    refund_checker_name VARCHAR(64),
    remark VARCHAR(255),
    status INT NOT NULL DEFAULT 1,
    tenant_id INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_out_order_payment_pay_order_no (pay_order_no),
    KEY idx_out_order_payment_outpatient_no (outpatient_no)
);

-- 支付记录（每个订单一条）：operation_type 1 支付 2 退款
CREATE TABLE IF NOT EXISTS out_order_payment_record (
    id INT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(64),
    pay_order_no VARCHAR(64),
    transaction_number VARCHAR(64),
    operation_type INT,
    amount DECIMAL(12,2),
    total_amount DECIMAL(12,2),
    actual_payment DECIMAL(12,2),
    payment_method INT,
    payment_status INT,
    payment_type INT,
    delivery_status INT,
    payment_time DATETIME,
    checker_id INT,
    checker_name VARCHAR(64),
    quantity INT,
    status INT NOT NULL DEFAULT 1,
    tenant_id INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_out_order_payment_record_pay_order_no (pay_order_no),
    KEY idx_out_order_payment_record_order_no (order_no)
);

-- 挂账记录：status 1 正常 2 停用
CREATE TABLE IF NOT EXISTS out_pending_account_records (
    id INT AUTO_INCREMENT PRIMARY KEY,
    pay_order_no VARCHAR(64),
    project_no VARCHAR(64),
    status INT NOT NULL DEFAULT 1,
    tenant_id INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- 挂账项目
CREATE TABLE IF NOT EXISTS out_pending_items (
    id INT AUTO_INCREMENT PRIMARY KEY,
    project_no VARCHAR(64),
    project_name VARCHAR(255),
    contract_no VARCHAR(64),
    signing_name VARCHAR(255),
    status INT NOT NULL DEFAULT 1,
    tenant_id INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- 诊疗项目明细（out_treatment_id 为订单的处方号）
CREATE TABLE IF NOT EXISTS out_treatment_details (
    id INT AUTO_INCREMENT PRIMARY KEY,
    out_treatment_id VARCHAR(64),
    treatment_name VARCHAR(255),
    medical_insurance_code VARCHAR(64),
    medical_insurance_name VARCHAR(255),
    insurance_code VARCHAR(64),
    level VARCHAR(16),
    quantity INT,
    unit_price_amount DECIMAL(12,4),
    total_amount DECIMAL(12,2),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_out_treatment_details_treatment_id (out_treatment_id)
);

-- 诊疗收费项目（订单的处方号为其 id）
CREATE TABLE IF NOT EXISTS out_treatment_items (
    id INT AUTO_INCREMENT PRIMARY KEY,
    outpatient_no VARCHAR(64),
    items_code VARCHAR(64),
    name VARCHAR(255),
    quantity INT,
    unit_price_amount DECIMAL(12,4),
    total_amount DECIMAL(12,2),
    status INT NOT NULL DEFAULT 1,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_out_treatment_items_outpatient_no (outpatient_no)
);

-- 医保结算信息（列名与医保接口字段一致），refd_flag 1 为退费结算
CREATE TABLE IF NOT EXISTS out_hs_settlement_info (
    id INT AUTO_INCREMENT PRIMARY KEY,
    setl_id VARCHAR(64),
    mdtrt_id VARCHAR(64),
    psn_no VARCHAR(64),
    psn_name VARCHAR(64),
    insutype VARCHAR(16),
    insuplc_admdvs VARCHAR(16),
    setl_time DATETIME,
    med_type VARCHAR(16),
    dise_codg VARCHAR(64),
    dise_name VARCHAR(255),
    medfee_sumamt DECIMAL(12,2),
    fund_pay_sumamt DECIMAL(12,2),
    hifp_pay DECIMAL(12,2),
    psn_cash_pay DECIMAL(12,2),
    acct_pay DECIMAL(12,2),
    acct_mulaid_pay DECIMAL(12,2),
    cvlserv_pay DECIMAL(12,2),
    hifes_pay DECIMAL(12,2),
    hifmi_pay DECIMAL(12,2),
    hifob_pay DECIMAL(12,2),
    hifdm_pay DECIMAL(12,2),
    maf_pay DECIMAL(12,2),
    oth_pay DECIMAL(12,2),
    hosp_part_amt DECIMAL(12,2),
    balc DECIMAL(12,2),
    pay_order_no VARCHAR(64),
    refd_flag INT NOT NULL DEFAULT 0,
    checker_id INT,
    tenant_id INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_out_hs_settlement_info_setl_id (setl_id),
    KEY idx_out_hs_settlement_info_pay_order_no (pay_order_no)
);

-- 营收汇总：business_type 1 科室 2 工作量
CREATE TABLE IF NOT EXISTS out_revenue_summary (
    id INT AUTO_INCREMENT PRIMARY KEY,
    revenue_date DATE,
    business_name VARCHAR(255),
    business_type VARCHAR(8),
    total_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
    tenant_id INT,
    create_id INT,
    create_name VARCHAR(255),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_out_revenue_summary_date (tenant_id, revenue_date)
);

-- 门诊日结
CREATE TABLE IF NOT EXISTS outpatient_day_settlement (
    id INT AUTO_INCREMENT PRIMARY KEY,
    no VARCHAR(64),
    gua_hao1 DECIMAL(12,2),
    jian_yan1 DECIMAL(12,2),
    jian_cha1 DECIMAL(12,2),
    xi_yao DECIMAL(12,2),
    zhong_cheng_yao DECIMAL(12,2),
    zhong_cao_yao DECIMAL(12,2),
    zhi_liao DECIMAL(12,2),
    cai_liao DECIMAL(12,2),
    other DECIMAL(12,2),
    total DECIMAL(12,2),
    yiliao_fee DECIMAL(12,2),
    yaopin_fee DECIMAL(12,2),
    total_amount VARCHAR(32),
    actual_payment VARCHAR(32),
    cash DECIMAL(12,2),
    bank_card DECIMAL(12,2),
    pending DECIMAL(12,2),
    we_ali_othe DECIMAL(12,2),
    exclude_hs_amount DECIMAL(12,2),
    wechat_total DECIMAL(12,2),
    alipay_total DECIMAL(12,2),
    fund_pay_sumamt VARCHAR(32),
    acct_pay VARCHAR(32),
    acct_mulaid_pay DECIMAL(12,2),
    reg_count INT,
    refund_reg_count INT,
    reg_total DECIMAL(12,2),
    reg_refund_total DECIMAL(12,2),
    reg_other INT,
    reg_pay_cost DECIMAL(12,2),
    reg_pub_cost DECIMAL(12,2),
    reg_industrial_injury_cost DECIMAL(12,2),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
