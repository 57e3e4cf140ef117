/*
 * Drives /mail/send and /mail/verify through MockMvc and checks each outcome in three places: the
 * JSON envelope, the mail_record table read through JdbcTemplate, and the delivered message read
 * back over IMAP. Each test uses a fresh random address, so a mailbox only ever holds that test's
 * mail and readMail can insist on exactly one message. The main test takes the 8-character code
 * from the mail body and confirms the table stores the same code for the returned authKey. It then
 * checks that verify rejects a wrong code, a wrong address and a second use.
 */
package com.tormeria.push.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tormeria.push.sms.enums.SmsNotificationEnum;
import com.tormeria.push.utils.MessageUtils;

import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Mails go to the GreenMail SMTP stand-in (scripts/services.sh); they are read back over its IMAP
 * port, where (auth disabled) the recipient's address logs in with any password.
 */
@SpringBootTest
@AutoConfigureMockMvc
class MailControllerTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Resolved once when the class loads; every refused verify in these tests must carry this
     * text.
     */
    private static final String WRONG_CODE = MessageUtils.get(SmsNotificationEnum.ENTER_CORRECT_VERIFICATION_CODE.name());

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private JsonNode call(String url, Object body) throws Exception {
        String answer = mockMvc.perform(post(url).contentType(MediaType.APPLICATION_JSON)
                        .content(JSON.writeValueAsString(body)))
                .andReturn().getResponse().getContentAsString();
        return JSON.readTree(answer);
    }

    private static String newAddress() {
        // Eight hex characters of a random UUID, giving an address such as u1a2b3c4d@localhost
        // that no earlier run has used.
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@localhost";
    }

    private JsonNode send(String businessCode, String address) throws Exception {
        // The subject is fixed so it can be compared with the delivered mail's header, and param
        // carries a single name entry.
        ObjectNode body = JSON.createObjectNode().put("businessCode", businessCode)
                .put("mailAddress", address).put("subject", "Your code");
        body.putObject("param").put("name", "tester");
        return call("/mail/send", body);
    }

    private JsonNode verify(String authKey, String authCode, String address) throws Exception {
        return call("/mail/verify", JSON.createObjectNode()
                .put("authKey", authKey).put("authCode", authCode).put("mailAddress", address));
    }

    /**
     * Multipart content is walked depth first and its parts are joined in order. Any other content
     * goes through String.valueOf, so an HTML body keeps its markup and the b tag can be searched
     * for.
     */
    private static String text(Part part) throws Exception {
        Object content = part.getContent();
        if (content instanceof Multipart) {
            StringBuilder sb = new StringBuilder();
            Multipart multipart = (Multipart) content;
            for (int i = 0; i < multipart.getCount(); i++) {
                sb.append(text(multipart.getBodyPart(i)));
            }
            return sb.toString();
        }
        return String.valueOf(content);
    }

    /** Waits for the one mail of the address at GreenMail; answers "from|subject|body". */
    private static String readMail(String address) throws Exception {
        Store store = Session.getInstance(new Properties()).getStore("imap");
        // The address is the IMAP user; a new session and connection are opened on every call.
        store.connect("127.0.0.1", 3143, address, "any");
        try {
            // Polls up to 40 times with 250 ms pauses, about 10 seconds in all, because the mail
            // may land after the send request has returned.
            for (int i = 0; i < 40; i++) {
                // The folder is reopened each round so that the next read sees mail that arrived
                // since the last one.
                Folder inbox = store.getFolder("INBOX");
                inbox.open(Folder.READ_ONLY);
                try {
                    Message[] messages = inbox.getMessages();
                    if (messages.length > 0) {
                        // A second message for a fresh address fails here instead of the first one
                        // being read silently.
                        assertEquals(1, messages.length);
                        InternetAddress from = (InternetAddress) messages[0].getFrom()[0];
                        return from.getPersonal() + " <" + from.getAddress() + ">|"
                                + messages[0].getSubject() + "|" + text(messages[0]);
                    }
                } finally {
                    // Closing with false expunges nothing. The outer finally closes the store even
                    // when an assertion throws inside.
                    inbox.close(false);
                }
                Thread.sleep(250);
            }
        } finally {
            store.close();
        }
        // Reached only after all 40 rounds found an empty inbox.
        throw new AssertionError("no mail arrived for " + address);
    }

    @Test
    void sentMailCarriesTheCodeThatVerifyAcceptsOnce() throws Exception {
        String address = newAddress();
        JsonNode res = send("MAIL_VERIFICATION", address);
        assertEquals(200, res.get("code").asInt(), res.toString());
        String authKey = res.get("data").get("authKey").asText();
        assertTrue(authKey.matches("[A-Z0-9]{8}"), authKey);

        // A limit of 3 keeps any pipe inside the body within the third element.
        String[] mail = readMail(address).split("\\|", 3);
        assertEquals("push <push@localhost>", mail[0]);
        assertEquals("Your code", mail[1]);
        Matcher m = Pattern.compile("<b>([A-Z0-9]{8})</b>").matcher(mail[2]);
        assertTrue(m.find(), mail[2]);
        String code = m.group(1);
        assertEquals(code, jdbcTemplate.queryForObject(
                "SELECT auth_code FROM mail_record WHERE auth_key = ? AND mail_address = ? AND business_code = ?",
                String.class, authKey, address, "MAIL_VERIFICATION"));

        // The wrong code can never equal the real one: AAAAAAAA is used unless the real code is
        // exactly that, in which case BBBBBBBB is used.
        JsonNode wrong = verify(authKey, code.equals("AAAAAAAA") ? "BBBBBBBB" : "AAAAAAAA", address);
        assertEquals(WRONG_CODE, wrong.get("msg").asText());
        // The right key and code with another address are refused with the same message as a wrong
        // code.
        JsonNode otherAddress = verify(authKey, code, newAddress());
        assertEquals(500, otherAddress.get("code").asInt());
        assertEquals(WRONG_CODE, otherAddress.get("msg").asText());

        // The first correct verify succeeds and the repeat is refused, so a code is accepted only
        // once.
        assertEquals(200, verify(authKey, code, address).get("code").asInt());
        JsonNode again = verify(authKey, code, address);
        assertEquals(500, again.get("code").asInt());
        assertEquals(WRONG_CODE, again.get("msg").asText());
    }

    @Test
    void unknownBusinessCodeSendsNothing() throws Exception {
        String address = newAddress();
        JsonNode res = send("NO_SUCH_" + UUID.randomUUID(), address);
        assertEquals(500, res.get("code").asInt());
        assertEquals("send email error", res.get("msg").asText());
        // No row exists for the address, so the unknown business code is refused before anything
        // is recorded.
        assertEquals(0, jdbcTemplate.queryForObject(
                "SELECT COUNT(*) FROM mail_record WHERE mail_address = ?", Integer.class, address));
    }

    @Test
    void blankRequiredFieldsAreAnsweredWithTheirMessage() throws Exception {
        // A single space counts as a blank address, and an empty authKey is refused with a message
        // naming the field.
        JsonNode send = send("MAIL_VERIFICATION", " ");
        assertEquals(500, send.get("code").asInt());
        assertEquals("邮箱地址不能为空", send.get("msg").asText());
        JsonNode verify = verify("", "12345678", newAddress());
        assertEquals("authKey不能为空", verify.get("msg").asText());
    }
}
