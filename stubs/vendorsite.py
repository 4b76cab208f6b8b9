#!/usr/bin/env python3
"""Stand-in for the vendor's download site (www.vendor.example and downloads.vendor.example).

A small HTTPS file server that serves a folder of its own making:
  DIR/download.html              a link download/FIRMWARE.zip for each FIRMWARE given
  DIR/download/FIRMWARE.zip      holding FIRMWARE.mcs, Intel hex of 4096 bytes from address 0
                                 (byte i = (i*7 + i//256 + sum of the name's characters) & 0xFF)
with a self-signed certificate for both names (made with openssl: DIR/site.pem, key DIR/site.key), and a Java
trust store for it (PKCS12, password "changeit", made with the JDK's keytool: DIR/truststore.p12
or --truststore FILE). The program reaches it with
  -Djdk.net.hosts.file=stubs/vendor.hosts -Djavax.net.ssl.trustStore=DIR/truststore.p12
  -Djavax.net.ssl.trustStorePassword=changeit

  python3 stubs/vendorsite.py --dir DIR [--host 127.0.0.1] [--port 443] [-v] FIRMWARE [FIRMWARE ...]
  FIRMWARE = comNNNN-X_RRR (block ID digits, option, 3-digit revision), e.g. com1502-A_012,
  which the program reads as COM1502, option A, revision 12 ('C').

It prints "vendorsite listening on HOST:PORT" once it serves. Port 443 needs root.
Python 3 standard library, openssl and keytool.
"""
import argparse, functools, http.server, os, re, shutil, signal, ssl, subprocess, sys, zipfile

PASSWORD = "changeit"


def hex_record(address, rtype, data):
    body = bytes([len(data), address >> 8 & 0xFF, address & 0xFF, rtype]) + data
    return ":" + body.hex().upper() + "%02X\r\n" % (-sum(body) & 0xFF)


def mcs_text(name):
    seed = sum(name.encode())
    data = bytes((i * 7 + i // 256 + seed) & 0xFF for i in range(4096))
    lines = [hex_record(0, 4, b"\0\0")]
    lines += [hex_record(at, 0, data[at:at + 16]) for at in range(0, len(data), 16)]
    return "".join(lines) + ":00000001FF\r\n"


def make_site(directory, firmwares, truststore):
    os.makedirs(os.path.join(directory, "download"), exist_ok=True)
    links = ""
    for name in firmwares:
        with zipfile.ZipFile(os.path.join(directory, "download", name + ".zip"), "w", zipfile.ZIP_DEFLATED) as z:
            z.writestr(name + ".mcs", mcs_text(name))
        links += '<li><a href="download/%s.zip">%s firmware (FPGA configuration)</a></li>\n' % (name, name.upper())
    with open(os.path.join(directory, "download.html"), "w") as f:
        f.write("<html><head><title>Downloads</title></head><body>\n<h1>Latest firmware</h1>\n<ul>\n%s</ul>\n"
                "<p>Unzip the archive and load the .mcs file into the module's flash.</p>\n</body></html>\n" % links)
    pem, key = os.path.join(directory, "site.pem"), os.path.join(directory, "site.key")
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650", "-subj", "/CN=www.vendor.example",
                    "-addext", "subjectAltName=DNS:www.vendor.example,DNS:downloads.vendor.example",
                    "-keyout", key, "-out", pem], check=True, capture_output=True)
    if os.path.exists(truststore):
        os.remove(truststore)
    keytool = shutil.which("keytool") or os.path.join(os.environ.get("JAVA_HOME", ""), "bin", "keytool")
    subprocess.run([keytool, "-importcert", "-noprompt", "-alias", "vendorsite", "-file", pem, "-keystore", truststore,
                    "-storetype", "PKCS12", "-storepass", PASSWORD], check=True, capture_output=True)
    return pem, key


class Handler(http.server.SimpleHTTPRequestHandler):
    verbose = False

    def log_message(self, format, *args):
        if self.verbose:
            sys.stderr.write("vendorsite: %s %s\n" % (self.headers.get("Host"), format % args))


def main():
    ap = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    ap.add_argument("--dir", required=True, help="the folder to make and serve")
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=443)
    ap.add_argument("--truststore", help="Java trust store to write (default DIR/truststore.p12)")
    ap.add_argument("-v", "--verbose", action="store_true", help="log every request")
    ap.add_argument("firmwares", nargs="+", metavar="FIRMWARE")
    a = ap.parse_args()
    for name in a.firmwares:
        if not re.fullmatch(r"com\d{4}-[A-Za-z]*_\d{3}", name):
            ap.error("bad firmware name %r (comNNNN-X_RRR)" % name)
    directory = os.path.abspath(a.dir)
    pem, key = make_site(directory, a.firmwares, os.path.abspath(a.truststore or os.path.join(directory, "truststore.p12")))

    Handler.verbose = a.verbose
    server = http.server.ThreadingHTTPServer((a.host, a.port), functools.partial(Handler, directory=directory))
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(pem, key)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    print("vendorsite listening on %s:%d" % (a.host, server.server_address[1]), flush=True)
    try:
        server.serve_forever()
    except (KeyboardInterrupt, SystemExit):
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
