-- 医保 / 互联网医院 (h5)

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
