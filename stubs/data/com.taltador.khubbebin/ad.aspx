<html><body>
<a href="ad;view;http://{host}/landing/b1;b1"><img src="http://{host}/files/b1.png"></a>
<a href="ad;download_install;http://{host}/files/b2.apk;b2"><img src="http://{host}/files/b2.png"></a>
</body></html>
