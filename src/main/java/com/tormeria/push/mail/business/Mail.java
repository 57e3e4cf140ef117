/*
 * Holds one outgoing email: sender address, display alias, recipient, subject, body and an HTML
 * flag. The fields are set only through the constructor. launcherSend builds a multipart MIME
 * message from them and sends it through a JavaMailSenderImpl supplied by the caller, turning any
 * failure into a log entry.
 */
package com.tormeria.push.mail.business;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

public class Mail {

    private final static Logger log = LoggerFactory.getLogger(Mail.class);

    /**
     * 发件人
     */
    private String from;
    /**
     * 邮件主题
     */
    private String subject;
    /**
     * 收件人
     */
    private String mailAddress;
    /**
     * 邮件内容
     */
    private String content;
    /**
     * 是否是html格式
     */
    private Boolean isHtml;
    /**
     * 昵称
     */
    private String alias;

    public Mail() {
    }

    public Mail(String from, String subject, String mailAddress, String content, Boolean isHtml, String alias) {
        this.from = from;
        this.subject = subject;
        this.mailAddress = mailAddress;
        this.content = content;
        this.isHtml = isHtml;
        this.alias = alias;
    }

    public void launcherSend(JavaMailSenderImpl javaMailSender)  {
        try {
            MimeMessage msg = javaMailSender.createMimeMessage();
            MimeMessageHelper helper = new MimeMessageHelper(msg, true); // multipart 邮件
            // The alias is MIME-encoded so that non-ASCII display names are legal in the header
            // before being combined with the address as "nick <from>".
            String nick = MimeUtility.encodeText(alias);
            helper.setFrom(new InternetAddress(nick + " <" + from + ">"));
            helper.setTo(mailAddress);
            helper.setSubject(subject);
            // isHtml is unboxed here, so a null flag fails at this step and ends up in the catch
            // below.
            helper.setText(content, isHtml);
            javaMailSender.send(msg);
        } catch (Exception e) {
            // Errors are logged, not thrown, so a caller cannot tell from this method whether the
            // mail was sent.
            log.error("launcherSend error,e=", e);
        }
    }

}
