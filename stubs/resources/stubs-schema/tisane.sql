-- 代煎供应商（TisaneStub）收到的处方
CREATE TABLE IF NOT EXISTS tisane_push (
    id INT AUTO_INCREMENT PRIMARY KEY,
    prescription_no VARCHAR(64),
    patient_name VARCHAR(64),
    patient_mobile_number VARCHAR(32),
    dosage INT,
    usage_name VARCHAR(64),
    herbs TEXT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
