CREATE TABLE IF NOT EXISTS sys_oper_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(255),
    oper_url VARCHAR(255),
    oper_name VARCHAR(64),
    status INT,
    tenant_id INT,
    oper_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
