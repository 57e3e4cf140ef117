<html>
<body>
<p>您的验证码是: <b>${code}</b></p>
<p>验证码10分钟内有效。</p>
</body>
</html>
