-- 发药机（medbox，MedboxStub）与互联网医院退款（ihos，IhosRefundStub）的替身表

-- 发药机中各设备的药品
CREATE TABLE IF NOT EXISTS medbox_device_drug (
    id INT AUTO_INCREMENT PRIMARY KEY,
    device_no VARCHAR(64) NOT NULL,
    product_id_his VARCHAR(64) NOT NULL,
    commonname VARCHAR(255),
    specs VARCHAR(255),
    factory VARCHAR(255),
    UNIQUE KEY uk_medbox_device_drug (device_no, product_id_his)
);

-- 发药机收到的请求
CREATE TABLE IF NOT EXISTS medbox_request (
    id INT AUTO_INCREMENT PRIMARY KEY,
    device_no VARCHAR(64),
    body TEXT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- 互联网医院退款：已受理的退款
CREATE TABLE IF NOT EXISTS ihos_refund (
    id INT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(64),
    pay_channel VARCHAR(16),
    refund_fee DECIMAL(12,2),
    refund_serial_no VARCHAR(64),
    trans_type VARCHAR(8),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- 互联网医院固定设备（/netHospital/test）里的两种药品
INSERT IGNORE INTO medbox_device_drug (device_no, product_id_his, commonname, specs, factory) VALUES
    ('42088100200105', 'MB0001', '阿莫西林胶囊', '0.25g*24粒/盒', '珠海联邦制药'),
    ('42088100200105', 'MB0002', '布洛芬缓释胶囊', '0.3g*20粒/盒', '中美天津史克制药');
