-- The medical-insurance server's own tables (stand-in, stubs/java/stubs/HsServiceStub.java) and the
-- prescription-flow centre's record (stubs/java/stubs/PrescriptionCentreStub.java).

-- 参保人员（1101 基本信息）
CREATE TABLE IF NOT EXISTS hs_psn (
    psn_no VARCHAR(64) PRIMARY KEY,
    certno VARCHAR(64) NOT NULL,
    psn_name VARCHAR(64),
    gend VARCHAR(8),
    brdy VARCHAR(16),
    KEY idx_hs_psn_certno (certno)
);

-- 参保信息（1101 insuinfo）：psn_insu_stas 1 正常参保
CREATE TABLE IF NOT EXISTS hs_insuinfo (
    id INT AUTO_INCREMENT PRIMARY KEY,
    psn_no VARCHAR(64) NOT NULL,
    insutype VARCHAR(8) NOT NULL,
    psn_type VARCHAR(16),
    psn_insu_stas VARCHAR(4) NOT NULL DEFAULT '1',
    balc DECIMAL(12,2) NOT NULL DEFAULT 0,
    insuplc_admdvs VARCHAR(16) NOT NULL,
    KEY idx_hs_insuinfo_psn (psn_no)
);

-- 慢特病备案
CREATE TABLE IF NOT EXISTS hs_chronic (
    id INT AUTO_INCREMENT PRIMARY KEY,
    psn_no VARCHAR(64) NOT NULL,
    opsp_dise_code VARCHAR(64) NOT NULL,
    opsp_dise_name VARCHAR(255),
    begndate VARCHAR(16),
    enddate VARCHAR(16),
    KEY idx_hs_chronic_psn (psn_no)
);

-- 结算信息
CREATE TABLE IF NOT EXISTS hs_setlinfo (
    setl_id VARCHAR(64) PRIMARY KEY,
    mdtrt_id VARCHAR(64),
    psn_no VARCHAR(64),
    psn_name VARCHAR(64),
    med_type VARCHAR(8),
    dise_code VARCHAR(64),
    dise_name VARCHAR(255),
    medfee_sumamt DECIMAL(12,2),
    setl_time DATETIME
);

-- 就诊登记（费用明细上传后的就诊）
CREATE TABLE IF NOT EXISTS hs_mdtrt (
    mdtrt_id VARCHAR(64) PRIMARY KEY,
    psn_no VARCHAR(64) NOT NULL,
    ipt_otp_no VARCHAR(64),
    med_type VARCHAR(8),
    insutype VARCHAR(8),
    insuplc_admdvs VARCHAR(16),
    fee_count INT NOT NULL DEFAULT 0,
    fee_sumamt DECIMAL(12,2) NOT NULL DEFAULT 0,
    sign_no VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- 就诊登记的诊断
CREATE TABLE IF NOT EXISTS hs_mdtrt_dise (
    id INT AUTO_INCREMENT PRIMARY KEY,
    mdtrt_id VARCHAR(64) NOT NULL,
    diag_srt_no VARCHAR(8),
    diag_type VARCHAR(8),
    diag_code VARCHAR(64),
    diag_name VARCHAR(255),
    KEY idx_hs_mdtrt_dise (mdtrt_id)
);

-- 就诊登记及费用明细上传收到的请求（原样）
CREATE TABLE IF NOT EXISTS hs_mdtrt_body (
    mdtrt_id VARCHAR(64) PRIMARY KEY,
    body TEXT NOT NULL
);

-- 处方流转中心收到的处方：status 1 已上传 2 已撤销
CREATE TABLE IF NOT EXISTS center_rx (
    id INT AUTO_INCREMENT PRIMARY KEY,
    hosp_rxno VARCHAR(64) NOT NULL,
    mdtrt_id VARCHAR(64),
    psn_no VARCHAR(64),
    drug_count INT NOT NULL DEFAULT 0,
    total_amount DECIMAL(12,2),
    status INT NOT NULL DEFAULT 1,
    body TEXT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_center_rx_no (hosp_rxno)
);

-- 处方流转中心将拒收的处方（测试写入）
CREATE TABLE IF NOT EXISTS center_rx_refusal (
    hosp_rxno VARCHAR(64) PRIMARY KEY,
    msg VARCHAR(255) NOT NULL
);
