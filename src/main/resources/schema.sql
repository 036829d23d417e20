-- 门诊服务的表（MariaDB），启动时执行

-- health checkup, e-tube studios, patient-record approval
CREATE TABLE IF NOT EXISTS checkup_main (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    id_card VARCHAR(255),
    name VARCHAR(255),
    create_time DATETIME,
    zngl_pdf VARCHAR(255),
    KEY idx_id_card (id_card)
);

CREATE TABLE IF NOT EXISTS checkup_reg_form (
    id INT AUTO_INCREMENT PRIMARY KEY,
    id_card_number VARCHAR(255),
    name VARCHAR(255),
    phone VARCHAR(255),
    KEY idx_id_card_number (id_card_number)
);

CREATE TABLE IF NOT EXISTS checkup_sfz_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `name` VARCHAR(255),
    `idnumber` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_person_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `sex` VARCHAR(255),
    `age` INT,
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_hw_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `height` DECIMAL(12,2),
    `weight` DECIMAL(12,2),
    `bmi` DECIMAL(12,2),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_fat_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `fat_rate` DECIMAL(12,2),
    `muscle` DECIMAL(12,2),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_blood_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `systolic` INT,
    `diastolic` INT,
    `pulse` INT,
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_spo2_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `spo2` INT,
    `pr` INT,
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_tiwen_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `tiwen` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_ecg_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `heart_rate` INT,
    `result` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_ecg12_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `heart_rate` INT,
    `result` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_xt_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `xt` DECIMAL(12,2),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_ns_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `ns` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_dgc_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `dgc` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_xhdb_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `xhdb` DECIMAL(12,2),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_xzsx_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `tc` DECIMAL(12,2),
    `tg` DECIMAL(12,2),
    `hdl` DECIMAL(12,2),
    `ldl` DECIMAL(12,2),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_nyfx_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `result` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_ytb_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `waist` DECIMAL(12,2),
    `hip` DECIMAL(12,2),
    `ratio` DECIMAL(12,2),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_fgn_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `fvc` DECIMAL(12,2),
    `fev1` DECIMAL(12,2),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_gmd_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `bmd` DECIMAL(12,2),
    `result` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_shili_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `left_eye` VARCHAR(255),
    `right_eye` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_semang_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `semang` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_alcohol_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `alcohol` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_probe_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `result` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_wlys_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `result` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_wss_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `result` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_zybs_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `zybs` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_bdjfat_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `device_id` VARCHAR(255),
    `exam_no` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS checkup_xlcp_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    checkup_id BIGINT,
    `ucla` VARCHAR(255),
    `lnyy` VARCHAR(255),
    `zpyy` VARCHAR(255),
    `hmdjl` VARCHAR(255),
    `qxjkd` VARCHAR(255),
    `zcjkpd` VARCHAR(255),
    `shmyd` VARCHAR(255),
    `rgza` VARCHAR(255),
    `pstr` VARCHAR(255),
    `hfxx` VARCHAR(255),
    `eq` VARCHAR(255),
    `smzkpg` VARCHAR(255),
    KEY idx_checkup_id (checkup_id)
);

CREATE TABLE IF NOT EXISTS out_etube_studio_info (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tenant_id INT,
    studio_code VARCHAR(255),
    studio_name VARCHAR(255),
    people_group VARCHAR(255),
    create_time VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS out_etube_studio_doctor (
    id INT AUTO_INCREMENT PRIMARY KEY,
    studio_code VARCHAR(255),
    doctor_code VARCHAR(255),
    user_id VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS out_etube_patient_info (
    id INT AUTO_INCREMENT PRIMARY KEY,
    studio_code VARCHAR(255),
    patient_id INT,
    patient_name VARCHAR(255),
    user_id VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS out_etube_studio_patient (
    id INT AUTO_INCREMENT PRIMARY KEY,
    studio_code VARCHAR(255),
    patient_id INT
);

CREATE TABLE IF NOT EXISTS out_patient_record_temp (
    id BIGINT PRIMARY KEY,
    patient_id BIGINT,
    name VARCHAR(255),
    phone VARCHAR(255),
    card_no VARCHAR(255),
    sex VARCHAR(255),
    approval_identify VARCHAR(255),
    user_id VARCHAR(255),
    create_by VARCHAR(255),
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS out_approval_record (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    out_patient_record_temp_id BIGINT,
    approval_name VARCHAR(255),
    approval_remake VARCHAR(255),
    approval_time DATETIME,
    approval_status VARCHAR(255),
    create_time DATETIME
);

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

-- 处方、处方药品、皮试、输液、病历诊断、系统参数

CREATE TABLE IF NOT EXISTS out_prescription (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tenant_id INT,
    create_id INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_id INT,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    outpatient_no VARCHAR(255),
    medical_record_no VARCHAR(255),
    prescription_no VARCHAR(255),
    prescription_status INT DEFAULT 1,
    diag_code VARCHAR(255),
    diag_name VARCHAR(255),
    rational_medication_status VARCHAR(255),
    prescription_audit_status INT,
    examine_status INT DEFAULT 0,
    pharmacy INT,
    warehouse VARCHAR(255),
    patient_name VARCHAR(255),
    patient_id INT,
    patient_identification_number VARCHAR(255),
    patient_mobile_number VARCHAR(255),
    prescribing_doctor_id INT,
    prescribing_doctor_name VARCHAR(255),
    prescribing_doctor_signature VARCHAR(255),
    prescribing_department_id INT,
    prescribing_department_name VARCHAR(255),
    reviewer_id INT,
    reviewer_name VARCHAR(255),
    reviewer_signature VARCHAR(255),
    reviewer_time DATETIME,
    reviewer_remark VARCHAR(255),
    issue_time DATETIME,
    lnventory_number VARCHAR(255),
    source VARCHAR(255),
    main_id VARCHAR(255),
    total_drug_categories INT,
    total_drug_quantity DECIMAL(12,2),
    is_decoction INT DEFAULT 0,
    total_decoction_amount DECIMAL(12,2),
    print_count INT DEFAULT 0,
    print_time DATETIME,
    print_ip VARCHAR(255),
    is_insurance_prescription INT,
    insurance_prescription_type INT,
    prescription_type INT,
    additional_notes VARCHAR(255),
    medication_time VARCHAR(255),
    medication_time_id VARCHAR(255),
    daily_dosage INT,
    single_dose_usage VARCHAR(255),
    single_dose_usage_id VARCHAR(255),
    daily_frequency INT,
    usage_id VARCHAR(255),
    usage_name VARCHAR(255),
    dosage INT,
    medication_taboo VARCHAR(255),
    medication_taboo_code VARCHAR(255),
    prescription_classify_type INT,
    nanhua_type INT,
    total_prescription_amount DECIMAL(12,2),
    total_drugs_amount DECIMAL(12,2),
    single_dose_amount DECIMAL(12,2),
    generate_flag VARCHAR(255),
    KEY idx_out_prescription_no (prescription_no),
    KEY idx_out_prescription_outpatient (outpatient_no)
);

CREATE TABLE IF NOT EXISTS out_prescription_drug (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tenant_id INT,
    prescription_no VARCHAR(255),
    create_id INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_id INT,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    status INT DEFAULT 1,
    pharmacy INT,
    drug_no VARCHAR(255),
    drug_name VARCHAR(255),
    insurance_drug_code VARCHAR(255),
    medical_insurance_code VARCHAR(255),
    medical_insurance_name VARCHAR(255),
    level VARCHAR(255),
    specification VARCHAR(255),
    manufacturer VARCHAR(255),
    group_no INT,
    drug_usage VARCHAR(255),
    usage_code VARCHAR(255),
    special_usage_name VARCHAR(255),
    single_dose DECIMAL(12,4),
    dose_unit_code VARCHAR(255),
    dose_unit VARCHAR(255),
    frequency VARCHAR(255),
    frequency_code VARCHAR(255),
    frequency_rate VARCHAR(255),
    medication_days INT,
    quantity DECIMAL(12,4),
    quantity_unit VARCHAR(255),
    quantity_unit_code VARCHAR(255),
    drug_price_amount DECIMAL(12,4),
    total_drug_amount DECIMAL(12,2),
    is_skin_test INT DEFAULT 0,
    drug_properties VARCHAR(255),
    internal_code VARCHAR(255),
    dosage_form VARCHAR(255),
    default_usage VARCHAR(255),
    pack_specification VARCHAR(255),
    medical_insurance_audit_flag VARCHAR(255),
    KEY idx_out_prescription_drug_no (prescription_no)
);

CREATE TABLE IF NOT EXISTS out_skin_records (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tenant_id INT,
    prescription_drug_id INT,
    prescription_no VARCHAR(255),
    skin_test_result VARCHAR(255),
    create_id INT,
    create_name VARCHAR(255),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS out_infusion_of_fluids (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tenant_id INT,
    create_id INT,
    create_name VARCHAR(255),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    outpatient_no VARCHAR(255),
    prescription_no VARCHAR(255),
    group_no INT,
    drug_id VARCHAR(255),
    drug_name VARCHAR(255),
    drug_spec VARCHAR(255),
    single_dose DECIMAL(12,4),
    dose_unit_code VARCHAR(255),
    dose_unit_name VARCHAR(255),
    usage_code VARCHAR(255),
    usage_name VARCHAR(255),
    dripping_velocity VARCHAR(255),
    patient_id INT,
    patient_name VARCHAR(255),
    patient_age INT,
    gender_code VARCHAR(255),
    gender_name VARCHAR(255),
    visit_dept_id INT,
    visit_dept_name VARCHAR(255),
    visit_doctor_id INT,
    visit_doctor_name VARCHAR(255),
    frequency_code VARCHAR(255),
    frequency_name VARCHAR(255),
    medication_days INT,
    total_exec_count INT,
    frequency_convert DECIMAL(12,4),
    exec_count INT,
    status VARCHAR(255),
    dispen_medicine_id INT,
    dispen_medicine_name VARCHAR(255),
    checker_id INT,
    checker_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS out_infusion_of_fluids_record (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tenant_id INT,
    create_id INT,
    create_name VARCHAR(255),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    prescription_no VARCHAR(255),
    group_no INT,
    operation_code VARCHAR(255),
    operation_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS out_medical_record_diagnosis (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tenant_id INT,
    outpatient_no VARCHAR(255),
    diagnostic_type VARCHAR(255),
    icd_code VARCHAR(255),
    diagnosis VARCHAR(255),
    hs_icd_code VARCHAR(255),
    hs_diagnosis VARCHAR(255),
    diag_srt_no INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS sys_param (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tenant_id INT,
    param_name VARCHAR(255),
    param_value VARCHAR(255)
);

-- 机构（租户）信息：输液单抬头取机构名称
CREATE TABLE IF NOT EXISTS sys_tenant (
    id INT PRIMARY KEY,
    name VARCHAR(255)
);

INSERT IGNORE INTO sys_tenant (id, name) VALUES (1, '示范诊所');

-- 挂号（就诊）、患者档案、预约单、门诊类型、医生出诊门诊类型、排班记录及号段

-- 挂号（就诊）信息：status 1 待就诊 2 已就诊 3 已归档 4 医生取消 5 患者取消 6 已退号，source 1 线下 2 线上 3 互联网医院 4 公众号
CREATE TABLE IF NOT EXISTS admission (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tenant_id INT,
    outpatient_no VARCHAR(64) NOT NULL,
    wait_no INT,
    patient_id INT,
    patient_name VARCHAR(255),
    patient_card_no VARCHAR(64),
    patient_sex VARCHAR(8),
    patient_age INT,
    phone VARCHAR(32),
    medical_record_no VARCHAR(64),
    dept_id INT,
    dept_name VARCHAR(255),
    doctor_id INT,
    doctor_name VARCHAR(255),
    visit_dept_position VARCHAR(255),
    outpatient_type VARCHAR(64),
    outpatient_type_name VARCHAR(255),
    medical_type VARCHAR(8),
    medical_outpatient_type VARCHAR(8),
    status INT NOT NULL DEFAULT 1,
    source VARCHAR(8) DEFAULT '1',
    reservation_id INT,
    order_no VARCHAR(64),
    hospital_name VARCHAR(255),
    ready_visit_count INT,
    remark VARCHAR(255),
    reg_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    visit_time DATETIME,
    cancel_time DATETIME,
    create_id INT,
    create_name VARCHAR(255),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_id INT,
    update_name VARCHAR(255),
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    UNIQUE KEY uk_admission_outpatient_no (outpatient_no),
    KEY idx_admission_doctor (tenant_id, doctor_id, status)
);

-- 患者档案：medical_record_no 由主键生成
CREATE TABLE IF NOT EXISTS patient (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tenant_id INT,
    medical_record_no VARCHAR(64),
    name VARCHAR(255),
    sex VARCHAR(8),
    age INT,
    birthday VARCHAR(32),
    phone VARCHAR(32),
    card_type VARCHAR(8),
    card_no VARCHAR(64),
    card_sn VARCHAR(64),
    social_card_no VARCHAR(64),
    social_card_info VARCHAR(255),
    chronic_disease_code VARCHAR(64),
    chronic_disease VARCHAR(255),
    source VARCHAR(8),
    remark VARCHAR(255),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME,
    KEY idx_patient_card_no (card_no, tenant_id)
);

-- 预约单：status 2 已挂号 3 已就诊 4 已取消
CREATE TABLE IF NOT EXISTS reservation (
    id INT AUTO_INCREMENT PRIMARY KEY,
    schedule_record_detail_id INT,
    status INT
);

-- 门诊类型（挂号费）：status 1 可用
CREATE TABLE IF NOT EXISTS outpatient_type (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tenant_id INT,
    outpatient_type VARCHAR(64) NOT NULL,
    outpatient_type_name VARCHAR(255),
    reg_type VARCHAR(8),
    reg_fee DECIMAL(12,2) NOT NULL DEFAULT 0,
    status VARCHAR(8) NOT NULL DEFAULT '1',
    UNIQUE KEY uk_outpatient_type (tenant_id, outpatient_type)
) AUTO_INCREMENT = 1000;

-- 医生出诊的门诊类型：visit_flag 1 初诊肿瘤 2 初诊慢病 3 复诊
CREATE TABLE IF NOT EXISTS out_doctor_regfee (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tenant_id INT,
    doctor_id INT,
    outpatient_type_id INT,
    visit_flag VARCHAR(8),
    KEY idx_out_doctor_regfee_doctor (doctor_id)
);

-- 排班记录：status 0 删除 1 正常 2 暂停 3 停诊，schedule_time_range 班次编码（ScheduleTimeRangeEnum）
CREATE TABLE IF NOT EXISTS schedule_record (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tenant_id INT,
    schedule_code VARCHAR(128) NOT NULL,
    schedule_type VARCHAR(8),
    schedule_range VARCHAR(8),
    dept_id INT,
    dept_name VARCHAR(255),
    doctor_id INT,
    doctor_name VARCHAR(255),
    doctor_title VARCHAR(64),
    outpatient_type VARCHAR(64),
    reg_type VARCHAR(8),
    schedule_date VARCHAR(10),
    week VARCHAR(8),
    schedule_time_range VARCHAR(8),
    start_time VARCHAR(8),
    end_time VARCHAR(8),
    schedule_interval INT,
    reg_total INT,
    avaliable INT,
    status VARCHAR(8) NOT NULL DEFAULT '1',
    remark VARCHAR(255),
    create_id INT,
    create_name VARCHAR(255),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_schedule_record_date (tenant_id, schedule_date, doctor_id),
    KEY idx_schedule_record_code (schedule_code)
);

-- 排班号段：status 1 正常 2 暂停
CREATE TABLE IF NOT EXISTS schedule_record_detail (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tenant_id INT,
    schedule_code VARCHAR(128) NOT NULL,
    schedule_date VARCHAR(10),
    schedule_time_range VARCHAR(8),
    start_time VARCHAR(8),
    end_time VARCHAR(8),
    total INT,
    avaliable INT,
    start_no INT,
    end_no INT,
    status VARCHAR(8) NOT NULL DEFAULT '1',
    remark VARCHAR(255),
    KEY idx_schedule_record_detail_code (schedule_code)
);

-- 租户 1 的门诊类型（排班导入用类型 1，极速开方用 316680）
INSERT IGNORE INTO outpatient_type (id, tenant_id, outpatient_type, outpatient_type_name, reg_type, reg_fee, status) VALUES
    (1, 1, '1', '普通门诊', '1', 10.00, '1'),
    (2, 1, '2', '专家门诊', '2', 20.00, '1'),
    (3, 1, '316680', '免费门诊（0元）', '1', 0.00, '1');

-- 医保 / 互联网医院

CREATE TABLE IF NOT EXISTS out_icd_item (
    id INT AUTO_INCREMENT PRIMARY KEY,
    icd_code VARCHAR(255),
    medical_code VARCHAR(255),
    medical_name VARCHAR(255),
    status INT DEFAULT 1
);

CREATE TABLE IF NOT EXISTS gyt_patient_narrative (
    id INT AUTO_INCREMENT PRIMARY KEY,
    patient_id INT,
    session_id INT,
    outpatient_no VARCHAR(255),
    psn_no VARCHAR(255),
    narrative VARCHAR(2000),
    create_time DATETIME
);
