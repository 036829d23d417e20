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
