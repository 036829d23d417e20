CREATE TABLE IF NOT EXISTS data_centre_approval (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    record_id BIGINT,
    approval_status VARCHAR(32),
    approval_name VARCHAR(255),
    patient_name VARCHAR(255),
    status_text VARCHAR(255),
    reason VARCHAR(255),
    received_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS data_centre_switch (
    name VARCHAR(64) PRIMARY KEY,
    refuse INT NOT NULL DEFAULT 0
);
