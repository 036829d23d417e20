-- sys-service's own tables (stand-in, stubs/java/stubs/Sys*Stub.java): departments, doctors, dictionary values,
-- drugs of the three catalogues, device drugs and pharmacy-out records. The service's own SQL also reads
-- sys_department and sys_doctor directly (same database), as the real servers share it.
-- A small master data set for tenant 1 (ids below 1000) so that the started program can register and prescribe.

-- 科室：department_type 0 门诊科室，1 其他科室，status 0 正常 1 停用
CREATE TABLE IF NOT EXISTS sys_department (
    id INT AUTO_INCREMENT PRIMARY KEY,
    department_name VARCHAR(255) NOT NULL,
    department_type VARCHAR(8) NOT NULL DEFAULT '0',
    tenant_id INT NOT NULL DEFAULT 1,
    status CHAR(1) NOT NULL DEFAULT '0',
    del_flag CHAR(1) NOT NULL DEFAULT '0',
    sort INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) AUTO_INCREMENT = 1000;

-- 医生：doctor_position 职称类别（排班表按它分组），doctor_title 职称，visit_dept_position 出诊诊室，
-- hs_code 医保医师编码，schedule_flag 1 参与排班 0 不参与，status 0 正常 1 停用
CREATE TABLE IF NOT EXISTS sys_doctor (
    id INT AUTO_INCREMENT PRIMARY KEY,
    user_name VARCHAR(64) NOT NULL,
    department_id INT NOT NULL,
    visit_dept_position VARCHAR(255),
    hs_code VARCHAR(64),
    doctor_position VARCHAR(64) NOT NULL DEFAULT '医师',
    doctor_title VARCHAR(64),
    phone VARCHAR(32),
    schedule_flag CHAR(1) NOT NULL DEFAULT '1',
    tenant_id INT NOT NULL DEFAULT 1,
    status CHAR(1) NOT NULL DEFAULT '0',
    del_flag CHAR(1) NOT NULL DEFAULT '0',
    sort INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_sys_doctor_dept (department_id)
) AUTO_INCREMENT = 1000;

-- 字典值
CREATE TABLE IF NOT EXISTS sys_dict_value (
    id INT AUTO_INCREMENT PRIMARY KEY,
    type VARCHAR(64) NOT NULL,
    label VARCHAR(255) NOT NULL,
    value VARCHAR(64) NOT NULL,
    description VARCHAR(255),
    sort INT NOT NULL DEFAULT 0,
    tenant_id INT NOT NULL DEFAULT 1,
    UNIQUE KEY uk_sys_dict_value (tenant_id, type, value)
) AUTO_INCREMENT = 1000;

-- 药品：source_type 目录 1 双通道 2 自建 3 HIS，status 0 启用 1 停用
CREATE TABLE IF NOT EXISTS sys_drug (
    id VARCHAR(64) PRIMARY KEY,
    source_type CHAR(1) NOT NULL DEFAULT '3',
    internal_code VARCHAR(64),
    drug_name VARCHAR(255) NOT NULL,
    medical_insurance_code VARCHAR(64),
    medical_insurance_name VARCHAR(255),
    level VARCHAR(16),
    specifications VARCHAR(255),
    manufacturer VARCHAR(255),
    dosage_form VARCHAR(64),
    drug_properties VARCHAR(64),
    usages VARCHAR(16),
    default_usage VARCHAR(16),
    default_usage_unit VARCHAR(16),
    default_single_dose VARCHAR(16),
    default_single_dose_unit VARCHAR(16),
    pack_specification VARCHAR(16),
    pack_large_units VARCHAR(16),
    retail_price DECIMAL(12,4) NOT NULL DEFAULT 0,
    tenant_id INT NOT NULL DEFAULT 1,
    status CHAR(1) NOT NULL DEFAULT '0',
    KEY idx_sys_drug_internal_code (internal_code)
);

-- 发药机药品（importDeviceDrug 导入，按 tenant_id + device_drug_id 更新）
CREATE TABLE IF NOT EXISTS sys_device_drug (
    id VARCHAR(64) PRIMARY KEY,
    device_drug_id VARCHAR(64) NOT NULL,
    third_code VARCHAR(64),
    drugs_name VARCHAR(255),
    drugs_name_pinyin_code VARCHAR(255),
    drugs_type VARCHAR(8),
    drug_type VARCHAR(8),
    specifications VARCHAR(255),
    manufacturer VARCHAR(255),
    warehouse VARCHAR(64),
    default_usage VARCHAR(16),
    default_usage_unit VARCHAR(16),
    default_single_dose_unit VARCHAR(16),
    pack_small_units VARCHAR(16),
    pack_small_units_label VARCHAR(64),
    pack_large_units VARCHAR(16),
    pack_specification VARCHAR(16),
    retail_price DECIMAL(12,4),
    status CHAR(1) DEFAULT '0',
    del_flag CHAR(1) DEFAULT '0',
    tenant_id INT NOT NULL DEFAULT 1,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    UNIQUE KEY uk_sys_device_drug (tenant_id, device_drug_id)
);

-- 药房出库单：audit_status 审核状态，status 0 已保存 1 已出库 2 已退药
CREATE TABLE IF NOT EXISTS sys_drug_pharmacy_out (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    prescription_id VARCHAR(64),
    department_id VARCHAR(64),
    department_name VARCHAR(255),
    outbound_method VARCHAR(16),
    outbound_time DATETIME,
    outbound_use VARCHAR(64),
    outbound_warehouse VARCHAR(64),
    remarks VARCHAR(255),
    audit_status VARCHAR(16),
    status CHAR(1) NOT NULL DEFAULT '0',
    drug_trac_codg TEXT,
    tenant_id INT,
    create_id INT,
    update_id INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME,
    KEY idx_sys_drug_pharmacy_out_presc (prescription_id)
);

-- 药房出库单明细
CREATE TABLE IF NOT EXISTS sys_drug_pharmacy_out_item (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    pharmacy_out_id BIGINT NOT NULL,
    drugs_id VARCHAR(64),
    drugs_name VARCHAR(255),
    specifications VARCHAR(255),
    quantity INT,
    unit VARCHAR(32),
    retail_price DECIMAL(12,4),
    purchase_price DECIMAL(12,4),
    manufacturer VARCHAR(255),
    medical_insurance_code VARCHAR(64),
    level VARCHAR(16),
    outbound_warehouse VARCHAR(64),
    tenant_id INT,
    KEY idx_sys_drug_pharmacy_out_item (pharmacy_out_id)
);

INSERT IGNORE INTO sys_department (id, department_name, department_type, tenant_id, sort) VALUES
    (1, '内科', '0', 1, 1),
    (2, '外科', '0', 1, 2),
    (3, '中医科', '0', 1, 3),
    (4, '药剂科', '1', 1, 4);

INSERT IGNORE INTO sys_doctor (id, user_name, department_id, visit_dept_position, hs_code, doctor_position, doctor_title, tenant_id, sort) VALUES
    (101, '张三', 1, '门诊一楼101诊室', 'D360100000101', '主任医师', '主任医师', 1, 1),
    (102, '李四', 1, '门诊一楼102诊室', 'D360100000102', '主治医师', '主治医师', 1, 2),
    (103, '王五', 2, '门诊二楼201诊室', 'D360100000103', '主治医师', '主治医师', 1, 3),
    (104, '赵六', 3, '门诊三楼301诊室', 'D360100000104', '副主任医师', '副主任医师', 1, 4);

INSERT IGNORE INTO sys_dict_value (type, label, value, sort, tenant_id) VALUES
    ('we_pack_units', '片', '1', 1, 1),
    ('we_pack_units', '粒', '2', 2, 1),
    ('we_pack_units', '袋', '3', 3, 1),
    ('we_pack_units', '支', '4', 4, 1),
    ('we_pack_units', '瓶', '5', 5, 1),
    ('we_pack_units', '盒', '6', 6, 1),
    ('we_pack_units', 'mg', '7', 7, 1),
    ('we_pack_units', 'g', '8', 8, 1),
    ('we_pack_units', 'ml', '9', 9, 1),
    ('chn_medicine_usage', '水煎服', '1', 1, 1),
    ('chn_medicine_usage', '冲服', '2', 2, 1),
    ('we_medicine_usage', '口服', '1', 1, 1),
    ('we_medicine_usage', '静脉滴注', '2', 2, 1),
    ('we_medicine_usage', '皮下注射', '3', 3, 1),
    ('usage_unit', 'mg', '1', 1, 1),
    ('usage_unit', 'g', '2', 2, 1),
    ('usage_unit', 'ml', '3', 3, 1),
    ('usage_unit', '片', '4', 4, 1),
    ('unit_type', '盒', '1', 1, 1),
    ('unit_type', '瓶', '2', 2, 1),
    ('unit_type', '袋', '3', 3, 1);

-- 用药频次：description 为每日次数（输液单的频率转换系数）
INSERT IGNORE INTO sys_dict_value (type, label, value, description, sort, tenant_id) VALUES
    ('we_medicine_frequency', '每日一次', 'qd', '1', 1, 1),
    ('we_medicine_frequency', '每日两次', 'bid', '2', 2, 1),
    ('we_medicine_frequency', '每日三次', 'tid', '3', 3, 1);

INSERT IGNORE INTO sys_drug (id, source_type, internal_code, drug_name, medical_insurance_code, medical_insurance_name, level,
    specifications, manufacturer, dosage_form, drug_properties, usages, default_usage, default_usage_unit, default_single_dose,
    default_single_dose_unit, pack_specification, pack_large_units, retail_price, tenant_id) VALUES
    ('D0001', '3', 'YP0001', '阿莫西林胶囊', 'XJ01CAA040E001010100873', '阿莫西林', '甲', '0.25g*24粒/盒', '珠海联邦制药', '胶囊剂',
     '西药', '1', '3', '4', '2', '4', '24', '1', 12.5000, 1),
    ('D0002', '3', 'YP0002', '布洛芬缓释胶囊', 'XN02BAA003E001010104163', '布洛芬', '乙', '0.3g*20粒/盒', '中美天津史克制药', '胶囊剂',
     '西药', '1', '2', '4', '1', '4', '20', '1', 18.8000, 1),
    ('D0003', '2', 'ZJ0001', '医院自制止咳合剂', 'ZZ0000000001', '止咳合剂', '丙', '100ml/瓶', '本院制剂室', '合剂',
     '自制药', '1', '3', '3', '10', '3', '1', '2', 9.0000, 1),
    ('D0004', '1', 'SY0001', '奥希替尼片', 'XL01XEA0A6A001010179196', '奥希替尼', '乙', '80mg*30片/盒', '阿斯利康制药', '片剂',
     '西药', '1', '1', '4', '1', '4', '30', '1', 5100.0000, 1);
