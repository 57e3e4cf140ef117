/*
 * Draws a code onto a width-by-height RGB image over a light grey fill and six random lines. It
 * then writes the image as PNG into memory and returns the bytes as standard Base64 with no
 * data-URI prefix.
 */
package com.tormeria.push.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * 图片验证码: 把验证码画到PNG图片上, 返回BASE64
 */
public class ImageBase64Utils {

    private static final SecureRandom RANDOM = new SecureRandom();

    private ImageBase64Utils() {
    }

    public static String imageToBase64(int width, int height, String code) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(new Color(240, 240, 240));
            g.fillRect(0, 0, width, height);
            // 干扰线
            for (int i = 0; i < 6; i++) {
                g.setColor(randomColor());
                g.drawLine(RANDOM.nextInt(width), RANDOM.nextInt(height), RANDOM.nextInt(width), RANDOM.nextInt(height));
            }
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height * 3 / 4));
            // Characters sit in equal slots. For example, width 120, height 40 and code "ab12"
            // give step 24, x = 12, 36, 60 and 84, and a baseline and font size of 30. An empty
            // code draws no text.
            int step = width / (code.length() + 1);
            for (int i = 0; i < code.length(); i++) {
                g.setColor(randomColor());
                g.drawString(String.valueOf(code.charAt(i)), step / 2 + i * step, height * 3 / 4);
            }
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static Color randomColor() {
        // Each channel stays below 150, darker than the 240 grey background, so lines and text
        // stand out.
        return new Color(RANDOM.nextInt(150), RANDOM.nextInt(150), RANDOM.nextInt(150));
    }
}
