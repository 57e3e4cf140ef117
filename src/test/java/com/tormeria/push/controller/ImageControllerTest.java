/*
 * Exercises the image captcha endpoints end to end through MockMvc against a running Redis. Each
 * test asks /imageapi/getimagecode for a code. It then reads the code the controller stored in
 * Redis under a key built from the type and the image id. With that code it checks the returned
 * PNG and drives /imageapi/verifiImageCode with right and wrong answers. Every assertion reads the
 * code, msg and data fields of the response envelope that the call helper parses.
 */
package com.tormeria.push.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tormeria.push.sms.enums.SmsNotificationEnum;
import com.tormeria.push.utils.MessageUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ImageControllerTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private MockMvc mockMvc;

    /**
     * The template is raw, and storedCode casts whatever it deserialises to String, so the stored
     * code must come back as a plain string value.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Posts the body as JSON and parses the answer whatever the HTTP status, so failures are
     * checked through the envelope's code field.
     */
    private JsonNode call(String url, Object body) throws Exception {
        String answer = mockMvc.perform(post(url).contentType(MediaType.APPLICATION_JSON)
                        .content(JSON.writeValueAsString(body)))
                .andReturn().getResponse().getContentAsString();
        return JSON.readTree(answer);
    }

    private JsonNode getImageCode(String type) throws Exception {
        return call("/imageapi/getimagecode", JSON.createObjectNode().put("type", type));
    }

    private JsonNode verify(String type, String imageId, String imageCode) throws Exception {
        return call("/imageapi/verifiImageCode", JSON.createObjectNode()
                .put("type", type).put("imageId", imageId).put("imageCode", imageCode));
    }

    private String storedCode(String type, String imageId) {
        // Key example: type APP and an id ending in abcd1234 give ehos_imagecode_APP_ followed by
        // that id. The result is null when the key is absent.
        return (String) redisTemplate.opsForValue().get("ehos_imagecode_" + type + "_" + imageId);
    }

    @Test
    void knownTypeGetsAPngOfItsStoredCode() throws Exception {
        JsonNode res = getImageCode("WETCHAT");
        assertEquals(200, res.get("code").asInt(), res.toString());
        JsonNode data = res.get("data");
        assertEquals("WETCHAT", data.get("type").asText());
        String imageId = data.get("imageId").asText();
        // The id must be exactly 21 characters: 13 digits followed by 8 letters or digits.
        assertTrue(imageId.matches("\\d{13}[A-Za-z0-9]{8}"), imageId);
        assertTrue(storedCode("WETCHAT", imageId).matches("[A-Za-z0-9]{4}"));
        // ImageIO.read returns null for data it cannot read, so a bad image fails at the width
        // check rather than here.
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(
                Base64.getDecoder().decode(data.get("imageBase64").asText())));
        assertEquals(120, png.getWidth());
        assertEquals(40, png.getHeight());
    }

    @Test
    void unknownTypeIsRejected() throws Exception {
        JsonNode res = getImageCode("UNKNOWN");
        assertEquals(500, res.get("code").asInt());
        assertEquals("类型未定义!", res.get("msg").asText());
    }

    @Test
    void verifyMatchesInAnyCaseOnceAndAWrongCodeUsesTheCodeUp() throws Exception {
        String imageId = getImageCode("APP").get("data").get("imageId").asText();
        String code = storedCode("APP", imageId);

        // A case-swapped code must pass. Repeating the exact code then gets the expired answer, so
        // a successful verify consumes the code.
        assertEquals(200, verify("APP", imageId, StringUtils.swapCase(code)).get("code").asInt());
        assertExpired(verify("APP", imageId, code));

        String otherId = getImageCode("APP").get("data").get("imageId").asText();
        String other = storedCode("APP", otherId);
        // Appending X makes the guess wrong. The following verify with the correct code is also
        // answered as expired, so a failed attempt consumes the code too.
        JsonNode wrong = verify("APP", otherId, other + "X");
        assertEquals(500, wrong.get("code").asInt());
        assertEquals(MessageUtils.get(SmsNotificationEnum.IMAGE_NOT_MATCH.name()), wrong.get("msg").asText());
        assertExpired(verify("APP", otherId, other));
    }

    /**
     * The expected msg is whatever MessageUtils resolves for the enum's name, so these checks
     * follow the message source rather than fixed text.
     */
    private static void assertExpired(JsonNode res) {
        assertEquals(500, res.get("code").asInt());
        assertEquals(MessageUtils.get(SmsNotificationEnum.IMAGE_VERIFICATION_CODE_HAS_EXPIRED.name()),
                res.get("msg").asText());
    }
}
