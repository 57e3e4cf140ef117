-- Tables of the push service (MariaDB / MySQL). Run at each start: CREATE TABLE IF NOT EXISTS.

-- WeChat push applications: written by configSms (wechat.dao.WxPushApplicationMapper),
-- read by the mini-app jobs (miniapp.wechat.dao.WxPushApplicationMapper)
CREATE TABLE IF NOT EXISTS wx_push_application (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    client_code VARCHAR(64),
    client_name VARCHAR(128),
    app_id      VARCHAR(128),
    secret      VARCHAR(256),
    grant_type  VARCHAR(64),
    enabled     SMALLINT DEFAULT 1,
    create_date VARCHAR(10),
    create_time VARCHAR(8)
);

-- UMeng business message tree: a root row's section_code is the client code (EHOS_DOCTOR,
-- EHOS_PATINET, ...), children point at their parent by parent_id. status: 0 in use.
CREATE TABLE IF NOT EXISTS um_busi_msg_relation (
    id            BIGINT AUTO_INCREMENT PRIMARY KEY,
    section_name  VARCHAR(128),
    section_code  VARCHAR(64),
    section_desp  VARCHAR(256),
    parent_id     BIGINT,
    byh_enum_code VARCHAR(64),
    status        SMALLINT DEFAULT 0,
    create_date   VARCHAR(10),
    create_time   VARCHAR(8)
);

-- GoEasy pushes, one row a target (user id or GO_EASY_PUSH_TO_ALL): ge_code 2015 = pushed,
-- otherwise the code and message GoEasy answered.
CREATE TABLE IF NOT EXISTS ge_send_history (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    busi_code   VARCHAR(64),
    ge_code     INT,
    ge_msg      VARCHAR(512),
    is_read     SMALLINT DEFAULT 0,
    user_id     VARCHAR(64),
    ge_orig_msg TEXT,
    create_date VARCHAR(10),
    create_time VARCHAR(8)
);

-- Mail templates: business code -> FreeMarker template path under classpath:/templates/
-- (read by mail.dao.MailTemplateMapper). One plain verification template is shipped.
CREATE TABLE IF NOT EXISTS mail_template (
    id            BIGINT AUTO_INCREMENT PRIMARY KEY,
    business_code VARCHAR(64) NOT NULL UNIQUE,
    path          VARCHAR(256) NOT NULL,
    create_date   VARCHAR(10),
    create_time   VARCHAR(8)
);
INSERT IGNORE INTO mail_template (business_code, path, create_date, create_time)
VALUES ('MAIL_VERIFICATION', 'mail/verification.ftl', DATE_FORMAT(NOW(), '%Y-%m-%d'), DATE_FORMAT(NOW(), '%H:%i:%s'));

-- Sent template mails with their auth key and code (mail.dao.MailRecordMapper.insertOne)
CREATE TABLE IF NOT EXISTS mail_record (
    id            BIGINT AUTO_INCREMENT PRIMARY KEY,
    business_code VARCHAR(64),
    param         TEXT,
    mail_address  VARCHAR(256),
    subject       VARCHAR(512),
    auth_code     VARCHAR(16),
    auth_key      VARCHAR(16),
    create_date   VARCHAR(10),
    create_time   VARCHAR(8)
);

-- SMS applications of the platforms (configSms adds one per appCode; deleteAppCode removes it)
CREATE TABLE IF NOT EXISTS sms_application (
    id           BIGINT AUTO_INCREMENT PRIMARY KEY,
    app_key      VARCHAR(128),
    app_sdk_id   VARCHAR(128),
    app_sdk_type VARCHAR(32),
    client_code  VARCHAR(64),
    client_name  VARCHAR(128),
    app_code     VARCHAR(64),
    create_date  VARCHAR(10),
    create_time  VARCHAR(8)
);

-- SMS signs: sign code -> sign name
CREATE TABLE IF NOT EXISTS sms_sign (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    sign_code   VARCHAR(64),
    sign_name   VARCHAR(128),
    create_date VARCHAR(10),
    create_time VARCHAR(8)
);

-- SMS templates; temp_content holds ${name} placeholders
CREATE TABLE IF NOT EXISTS sms_template (
    id           BIGINT AUTO_INCREMENT PRIMARY KEY,
    temp_code    VARCHAR(64),
    temp_id      VARCHAR(64),
    temp_content VARCHAR(1024),
    create_date  VARCHAR(10),
    create_time  VARCHAR(8)
);

-- links of SMS applications to templates, per language
CREATE TABLE IF NOT EXISTS sms_application_sms_template_merge (
    id             BIGINT AUTO_INCREMENT PRIMARY KEY,
    application_id BIGINT,
    template_fk_id BIGINT,
    template_code  VARCHAR(64),
    language_type  VARCHAR(16)
);

-- SMS send history; send_params holds the request as JSON
CREATE TABLE IF NOT EXISTS sms_send_history (
    id             BIGINT AUTO_INCREMENT PRIMARY KEY,
    send_date      VARCHAR(20),
    send_params    TEXT,
    send_status    VARCHAR(16),
    send_time      VARCHAR(20),
    sms_type       VARCHAR(4),
    target_phone   VARCHAR(32),
    temp_fk_id     BIGINT,
    tx_sid         VARCHAR(64),
    user_id        VARCHAR(64),
    tx_err_code    VARCHAR(64),
    tx_err_msg     VARCHAR(255),
    ali_biz_id     VARCHAR(64),
    ali_request_id VARCHAR(64),
    create_date    VARCHAR(10),
    create_time    VARCHAR(8)
);

-- SMS blacklist of phone numbers
CREATE TABLE IF NOT EXISTS sms_black_list (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    phone_num   VARCHAR(32),
    create_date VARCHAR(10),
    create_time VARCHAR(8)
);

-- Mini apps (WeChat and Alipay) with their templates and push records (miniapp.dao)
CREATE TABLE IF NOT EXISTS mini_app_info (
    id                   BIGINT AUTO_INCREMENT PRIMARY KEY,
    client_code          VARCHAR(64),
    app_name             VARCHAR(128),
    appid                VARCHAR(128),
    secret               TEXT,
    grant_type           VARCHAR(64),
    enabled              SMALLINT DEFAULT 1,
    target_id            VARCHAR(128),
    tenant_app_id        VARCHAR(128),
    partner_id           VARCHAR(128),
    tiny_app_id          VARCHAR(128),
    hospital_register_id VARCHAR(128),
    create_date          VARCHAR(10),
    create_time          VARCHAR(8)
);

CREATE TABLE IF NOT EXISTS mini_app_msg_tmp (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    app_id      BIGINT,
    tmp_code    VARCHAR(64),
    tmp_id      VARCHAR(128),
    tmp_content VARCHAR(512),
    enabled     SMALLINT DEFAULT 1,
    create_date VARCHAR(10),
    create_time VARCHAR(8)
);

CREATE TABLE IF NOT EXISTS mini_app_msg_record (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    app_id      BIGINT,
    tmp_id      BIGINT,
    to_user_id  VARCHAR(128),
    push_params TEXT,
    push_res    TEXT,
    enabled     SMALLINT DEFAULT 1,
    create_date VARCHAR(10),
    create_time VARCHAR(8)
);

-- WeChat push templates of a wx_push_application (miniapp.wechat.dao.WxPushTemplateMapper)
CREATE TABLE IF NOT EXISTS wx_push_template (
    id               BIGINT AUTO_INCREMENT PRIMARY KEY,
    application_id   BIGINT,
    template_code    VARCHAR(64),
    temp_id          VARCHAR(128),
    temp_content     VARCHAR(512),
    create_date      VARCHAR(10),
    create_time      VARCHAR(8)
);

-- HIS doctors and their enterprise-WeChat user ids (miniapp.wechat.dao.HisDoctorMapper)
CREATE TABLE IF NOT EXISTS his_doctor (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    doctor_id   VARCHAR(64),
    qy_code     VARCHAR(128),
    create_date VARCHAR(10),
    create_time VARCHAR(8)
);

-- UMeng applications (one per client code and device type). environment: 1 production, 2 test.
CREATE TABLE IF NOT EXISTS um_application (
    id                BIGINT AUTO_INCREMENT PRIMARY KEY,
    app_device_type   VARCHAR(16),
    app_master_secret VARCHAR(128),
    app_msg_secret    VARCHAR(128),
    app_sdk_id        VARCHAR(64),
    client_code       VARCHAR(64),
    client_name       VARCHAR(128),
    environment       INT DEFAULT 1,
    create_date       VARCHAR(10),
    create_time       VARCHAR(8),
    KEY idx_um_application_client (client_code)
);

-- UMeng push history: one row per push (per user for list casts). read_status: 0 unread, 1 read.
CREATE TABLE IF NOT EXISTS um_send_history (
    id               BIGINT AUTO_INCREMENT PRIMARY KEY,
    busi_code        VARCHAR(64),
    busi_style       TEXT,
    um_msg_type      VARCHAR(32),
    pro_step         VARCHAR(32),
    temp_fk_id       VARCHAR(32),
    um_device_token  VARCHAR(1024),
    um_msg_id        VARCHAR(64),
    um_target_client VARCHAR(16),
    um_task_id       VARCHAR(64),
    user_id          VARCHAR(64),
    err_msg          VARCHAR(512),
    title            VARCHAR(255),
    read_status      INT DEFAULT 0,
    account_id       VARCHAR(64),
    device_num       VARCHAR(128),
    extra_str        TEXT,
    um_orig_msg      TEXT,
    um_push_msg      TEXT,
    create_date      VARCHAR(10),
    create_time      VARCHAR(8),
    KEY idx_um_send_history_user (user_id),
    KEY idx_um_send_history_account (account_id)
);
