-- h1: health checkup, e-tube studios, patient-record approval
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
