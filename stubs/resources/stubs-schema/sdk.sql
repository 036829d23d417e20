-- sdk-service stand-in (stubs/java/stubs/SdkServiceStub.java): receipts the printers got, ICBC QR payments and refunds.
-- hs-service refund stand-in (stubs/java/stubs/HsPayStub.java): insurance refunds.

-- 小票打印机收到的内容：printer 为 hy（海义）或 delivery（配送）
CREATE TABLE IF NOT EXISTS sdk_print_record (
    id INT AUTO_INCREMENT PRIMARY KEY,
    printer VARCHAR(16) NOT NULL,
    outpatient_no VARCHAR(64),
    content TEXT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- 工行/医保的放行：测试先调用 test 接口放行（kind PAY 按付款码，REFUND 按交易号，HS_REFUND 与 IHOS_REFUND 按支付单号），用过即失效
CREATE TABLE IF NOT EXISTS stub_pay_permit (
    id INT AUTO_INCREMENT PRIMARY KEY,
    kind VARCHAR(16) NOT NULL,
    trade_key VARCHAR(64) NOT NULL,
    used INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_stub_pay_permit (kind, trade_key)
);

-- 工行付款码交易
CREATE TABLE IF NOT EXISTS sdk_icbc_trade (
    id INT AUTO_INCREMENT PRIMARY KEY,
    out_trade_no VARCHAR(64),
    qr_code VARCHAR(64),
    total_fee DECIMAL(12,2),
    transaction_id VARCHAR(64) NOT NULL,
    refund_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- 医保退费结算
CREATE TABLE IF NOT EXISTS hs_refund_setl (
    id INT AUTO_INCREMENT PRIMARY KEY,
    pay_order_no VARCHAR(64) NOT NULL,
    refund_setl_id VARCHAR(64) NOT NULL,
    opter VARCHAR(64),
    opter_name VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
