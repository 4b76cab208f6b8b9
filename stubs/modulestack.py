#!/usr/bin/env python3
"""Stand-in for the module stack hardware (the stacked modules are not here).

It plays a stack of modules wired into a tree, behind one TCP port, and speaks
the module line protocol the program uses: address assignment and port
switching (SAC, MFW), identification (GMI), control/temporary/status
registers (SRG, STR, QRG, QTR, QSR; the temporary registers are the ones in use: they
start as the control registers and SRG sets both), flash (EFS, WFS, GCS), default
configuration (GDC) and restart (RST). A second TCP port hands out a fixed
pseudo-random byte stream (the binary data a module sends over USB).

It also plays the data ports of the modules that move files, on 127.0.0.1 (set a
module's IP address to 127.0.0.1 in its settings screen): TCP 1024, 1025 and 1280 and
UDP 1025 take uploads; a download transaction (temporary register 35 set to 01) with
output selection 1 (control register 36) sends the first N bytes of the USB stream
generator over TCP 1026 to the next client, N = 8 x control registers 31-34 (words, low
byte first); with output selection 2 it sends them as 1024-byte UDP datagrams to the
address and port in temporary registers 60-63 and 64-65 (low byte first; loopback only).
--data-dir DIR keeps each transfer as DIR/tcp1024.bin, tcp1025.bin, tcp1280.bin,
udp1025.bin (what arrived; a UDP transfer ends after 1 s without datagrams) and
tcp1026.bin, udp1027.bin (what was sent), the latest one on each port. --no-data: none.

  python3 stubs/modulestack.py [--host H] [--port 1028] [options] MODULE [MODULE ...]
  MODULE = BLOCKID:OPTION:REVISION[@PARENT.PARENTPORT[.OWNPORT]]
  e.g.    COM1502:A:B COM5001:A:2 COM1806:A:3@1.2
  (module 3 on port 2 of module 1; module 2, given no @, on the lowest free port of the
  module listed before it, here port 3 of module 1). Module numbers are list positions.

Only the Python 3 standard library is used.
"""
import argparse, os, signal, socket, socketserver, sys, threading, time

REPLY_END = "\r\n"


class Module:
    def __init__(self, n, block, opt, rev, parent=None, parent_port=None, own_port=1):
        self.n, self.block, self.opt, self.rev = n, block, opt, rev
        self.parent, self.parent_port, self.own_port = parent, parent_port, own_port
        self.addr, self.active = 0, set()        # bus address (0 = none) and active ports
        self.regs = {"RG": bytearray(1000), "TR": bytearray(1000), "SR": bytearray(1000)}
        self.flash, self.last_packet = {}, {}    # sector -> bytearray / last packet number
        self.default_config, self.protected, self.dirty = "01", set(), False


class Stack:
    def __init__(self, modules, sector_size, flash_dir, verbose):
        self.modules, self.size, self.flash_dir = modules, sector_size, flash_dir
        self.verbose, self.lock, self.data = verbose, threading.Lock(), None

    def log(self, text):
        if self.verbose:
            print(text, file=sys.stderr, flush=True)

    def reachable(self, m):
        while m.parent is not None:
            p = self.modules[m.parent - 1]
            if m.parent_port not in p.active:
                return False
            m = p
        return True

    def targets(self, addr):
        if addr == 111:
            return list(self.modules)
        return [m for m in self.modules if m.addr == addr and self.reachable(m)]

    def sector(self, m, s):
        if s not in m.flash:
            m.flash[s] = bytearray(b"\xff" * self.size)
        return m.flash[s]

    def save_flash(self):
        """Write DIR/<N>_<BLOCKID>.bin for every module whose flash changed (sectors 1..highest)."""
        if not self.flash_dir:
            return
        for m in self.modules:
            if m.dirty and m.flash:
                top = max(m.flash)
                image = b"".join(bytes(m.flash.get(s, b"\xff" * self.size)) for s in range(1, top + 1))
                with open(os.path.join(self.flash_dir, "%d_%s.bin" % (m.n, m.block)), "wb") as f:
                    f.write(image)
            m.dirty = False

    def handle(self, line):
        """Run one command line; returns (list of reply texts, close-connection flag)."""
        at = line.rfind("@")
        if at < 0 or len(line) < at + 7 or not line[at + 1:at + 4].isdigit():
            return [], False
        addr, cmd, arg = int(line[at + 1:at + 4]), line[at + 4:at + 7].upper(), line[at + 7:].strip()
        replies, close = [], False
        with self.lock:
            for m in self.targets(addr):
                try:
                    r = self.command(m, addr, cmd, arg)
                except (ValueError, IndexError):
                    r = None                      # malformed arguments: no reply
                if r == "CLOSE":
                    close = True
                elif r is not None:
                    replies.append(r)
        return replies, close

    def command(self, m, addr, cmd, arg):
        if cmd == "SAC":
            m.addr = int(arg[:3])
            if addr == 111 and m.addr == 0:
                m.active = set()
        elif cmd == "MFW":
            p = int(arg[:1])
            m.active = set() if p == 0 else {1, 2, 3, 4} if p == 9 else {p} if 1 <= p <= 4 else m.active
        elif cmd == "GMI":
            return "999%s%s%s%d" % (m.block, m.opt, m.rev, m.own_port)
        elif cmd in ("SRG", "STR", "SSR"):           # SSR: stand-in only, the module's own status
            m.regs[cmd[1:]][int(arg[:-2])] = int(arg[-2:], 16)
            if cmd == "SRG":                         # the register in use takes the saved value too
                m.regs["TR"][int(arg[:-2])] = int(arg[-2:], 16)
            if cmd == "STR" and int(arg[:-2]) == 35 and self.data:
                self.data.transaction(m)
        elif cmd in ("QRG", "QTR", "QSR"):
            reg, count = (int(arg[:-3]), int(arg[-3:])) if len(arg) >= 5 else (int(arg), 1)
            if not 1 <= count <= 128 or reg + count > 1000:
                return None
            return "999" + cmd + "".join("%02X" % v for v in m.regs[cmd[1:]][reg:reg + count])
        elif cmd == "EFS":
            s = int(arg[:3])
            if s in m.protected:
                return "999NAK"
            m.flash[s] = bytearray(b"\xff" * self.size)
            m.last_packet.pop(s, None)
            m.dirty = True
            return "999ACK"
        elif cmd == "WFS":
            s, k = int(arg[:3]), int(arg[3:7])
            try:
                data = bytes.fromhex(arg[7:])
            except ValueError:
                return "999NAK"
            if k == 9999:
                k = m.last_packet.get(s, self.size // 128 - 1) + 1
            if s in m.protected or len(data) != 128 or not 1 <= k <= self.size // 128:
                return "999NAK"
            self.sector(m, s)[(k - 1) * 128:k * 128] = data
            m.last_packet[s], m.dirty = k, True
            return "999ACK"
        elif cmd == "GCS":
            self.save_flash()
            return "999CKS%04X" % (sum(self.sector(m, int(arg[:3]))) % 65536)
        elif cmd == "GDC":
            return "999GDC" + m.default_config
        elif cmd == "RST":
            m.addr, m.active = 0, set()
            self.save_flash()
            return "CLOSE" if m.parent is None else None
        return None


class CommandHandler(socketserver.BaseRequestHandler):
    def handle(self):
        stack, buf = self.server.stack, b""
        stack.log("connection from %s:%d" % self.client_address)
        try:
            while True:
                chunk = self.request.recv(65536)
                if not chunk:
                    break
                buf += chunk.replace(b"\r\n", b"\n").replace(b"\r", b"\n")
                *lines, buf = buf.split(b"\n")
                for raw in lines:
                    line = raw.decode("latin-1")
                    if not line.strip():
                        continue
                    stack.log("<- " + line)
                    replies, close = stack.handle(line)
                    for r in replies:
                        stack.log("-> @" + r)
                        self.request.sendall(("@" + r + REPLY_END).encode("latin-1"))
                    if close:
                        stack.log("first module restarted: closing the connection")
                        return
        except OSError:
            pass
        finally:
            with stack.lock:
                stack.save_flash()


def usb_bytes(length):
    x, out = 1, bytearray(length)
    for i in range(length):
        x = (x * 1103515245 + 12345) % 2147483648
        out[i] = (x >> 16) & 0xFF
    return bytes(out)


class UsbDataHandler(socketserver.BaseRequestHandler):
    def handle(self):
        try:
            self.request.sendall(self.server.data)
            self.request.recv(1)   # the pipe stays open, as a module's does, until the computer closes it
        except OSError:
            pass


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


class DataSide:
    """The modules' file data ports: uploads kept, downloads generated (see the docstring)."""
    def __init__(self, stack, data_dir):
        self.stack, self.dir, self.pending = stack, data_dir, None
        self.cond, self.udp_last = threading.Condition(), 0.0
        stack.data = self

    def save(self, name, data, append=False):
        if self.dir:
            path = os.path.join(self.dir, name)
            with open(path + ".part" if not append else path, "ab" if append else "wb") as f:
                f.write(data)
            if not append:
                os.replace(path + ".part", path)

    def transaction(self, m):
        """Temporary register 35 of module m was written (called with the stack lock held)."""
        rg, tr = m.regs["RG"], m.regs["TR"]
        length = 8 * int.from_bytes(bytes(rg[31:35]), "little")
        with self.cond:
            self.pending = None
            if tr[35] == 1 and rg[36] & 0x0F == 1:
                self.pending = (m, length)
                self.cond.notify_all()
        if tr[35] == 1 and rg[36] & 0x0F == 2:
            host, port = "%d.%d.%d.%d" % tuple(tr[60:64]), tr[64] | tr[65] << 8
            threading.Thread(target=self.send_udp, args=(m, length, host, port), daemon=True).start()
        self.stack.log("module %d download transaction %02X, output %d, %d bytes" % (m.n, tr[35], rg[36] & 0x0F, length))

    def send_udp(self, m, length, host, port):
        if not host.startswith("127."):
            self.stack.log("module %d: UDP download to %s:%d not sent (loopback only)" % (m.n, host, port))
            return
        data = usb_bytes(length)
        time.sleep(0.5)                          # the receiver starts as the register is written
        with socket.socket(socket.AF_INET, socket.SOCK_DGRAM) as s:
            for i in range(0, length, 1024):
                s.sendto(data[i:i + 1024], (host, port))
                time.sleep(0.0005)
        self.save("udp%d.bin" % port, data)
        self.stack.log("module %d: sent %d bytes by UDP to %s:%d" % (m.n, length, host, port))


class UploadHandler(socketserver.BaseRequestHandler):
    def handle(self):
        port, chunks = self.server.server_address[1], []
        try:
            while True:
                chunk = self.request.recv(65536)
                if not chunk:
                    break
                chunks.append(chunk)
        except OSError:
            pass
        data = b"".join(chunks)
        if data:                                 # a connection that sent nothing keeps nothing
            self.server.data.save("tcp%d.bin" % port, data)
        self.server.data.stack.log("TCP port %d: received %d bytes" % (port, len(data)))


class DownloadHandler(socketserver.BaseRequestHandler):
    def handle(self):
        side = self.server.data
        with side.cond:
            side.cond.wait_for(lambda: side.pending, timeout=10)
            job, side.pending = side.pending, None
        if not job:
            side.stack.log("TCP port 1026: no download transaction, closing")
            return
        m, length = job
        data = usb_bytes(length)
        try:
            self.request.sendall(data)
        except OSError:
            pass
        side.save("tcp1026.bin", data)
        side.stack.log("module %d: sent %d bytes on TCP port 1026" % (m.n, length))


class UdpUploadHandler(socketserver.BaseRequestHandler):
    def handle(self):
        side, data = self.server.data, self.request[0]
        now = time.monotonic()
        if now - side.udp_last > 1.0:            # a new transfer
            side.save("udp1025.bin", b"")
            side.stack.log("UDP port 1025: new transfer from %s:%d" % self.client_address)
        side.udp_last = now
        side.save("udp1025.bin", data, append=True)


def parse_modules(texts):
    """MODULE list -> Modules. With @P.PORT[.OWN] a module hangs on port PORT of module P (list
    position) through its own port OWN (default 1). Without @, a later module hangs on the module
    listed just before it, on that module's lowest port that is free (not its link toward the
    computer, not named by another MODULE), through its own port 1."""
    modules = []
    for n, text in enumerate(texts, 1):
        spec, _, place = text.partition("@")
        parts = spec.split(":")
        if len(parts) != 3 or not parts[0] or len(parts[1]) != 1 or len(parts[2]) != 1:
            raise ValueError("bad MODULE %r (want BLOCKID:O:R[@PARENT.PORT[.OWNPORT]])" % text)
        m = Module(n, *parts)
        if place:
            nums = [int(x) for x in place.split(".")]
            if n == 1:
                raise ValueError("the first MODULE is plugged into the computer and takes no @")
            if len(nums) not in (2, 3) or not 1 <= nums[0] < n or not all(1 <= q <= 4 for q in nums[1:]):
                raise ValueError("bad place %r of MODULE %d (want an earlier module and ports 1-4)" % (place, n))
            m.parent, m.parent_port, m.own_port = nums[0], nums[1], nums[2] if len(nums) == 3 else 1
        elif n > 1:
            m.parent = n - 1
        modules.append(m)

    def used(p):
        return {p.own_port} | {o.parent_port for o in modules if o.parent == p.n and o.parent_port}

    for m in modules:                     # check explicit places first, then fill in the others
        if m.parent_port is not None:
            p = modules[m.parent - 1]
            if m.parent_port == p.own_port or [o.parent_port for o in modules if o.parent == p.n].count(m.parent_port) > 1:
                raise ValueError("port %d of module %d is not free" % (m.parent_port, p.n))
    for m in modules:
        if m.parent is not None and m.parent_port is None:
            free = [q for q in (1, 2, 3, 4) if q not in used(modules[m.parent - 1])]
            if not free:
                raise ValueError("module %d has no free port for module %d" % (m.parent, m.n))
            m.parent_port = free[0]
    return modules


def main():
    ap = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=1028)
    ap.add_argument("--reg", action="append", default=[], metavar="N:R=HH[,R=HH]", help="preset control registers")
    ap.add_argument("--treg", action="append", default=[], metavar="N:R=HH[,R=HH]", help="preset temporary registers")
    ap.add_argument("--sreg", action="append", default=[], metavar="N:R=HH[,R=HH]", help="preset status registers")
    ap.add_argument("--sector-size", type=int, default=65536)
    ap.add_argument("--default-config", action="append", default=[], metavar="N:DD")
    ap.add_argument("--protect", action="append", default=[], metavar="N:SSS[,SSS]")
    ap.add_argument("--flash-dir", help="write <N>_<BLOCKID>.bin flash images here")
    ap.add_argument("--usb-data-port", type=int, default=1029, help="0 = no USB data port")
    ap.add_argument("--usb-binary-length", type=int, default=1048576)
    ap.add_argument("--usb-binary-save", metavar="FILE")
    ap.add_argument("--data-dir", help="keep file transfers on the data ports here")
    ap.add_argument("--no-data", action="store_true", help="no data ports (1024-1026, 1280; UDP 1025)")
    ap.add_argument("-v", "--verbose", action="store_true")
    ap.add_argument("modules", nargs="+", metavar="MODULE")
    a = ap.parse_args()

    try:
        modules = parse_modules(a.modules)

        def module_of(opt):
            n, _, rest = opt.partition(":")
            if not n.isdigit() or not 1 <= int(n) <= len(modules) or not rest:
                raise ValueError("bad option value %r" % opt)
            return modules[int(n) - 1], rest

        for bank, opts in (("RG", a.reg), ("TR", a.treg), ("SR", a.sreg)):
            for opt in opts:
                m, rest = module_of(opt)
                for item in rest.split(","):
                    r, v = item.split("=")
                    for b in ("RG", "TR") if bank == "RG" else (bank,):
                        m.regs[b][int(r)] = int(v, 16)
        for opt in a.default_config:
            m, rest = module_of(opt)
            m.default_config = "%02d" % int(rest)
        for opt in a.protect:
            m, rest = module_of(opt)
            m.protected.update(int(s) for s in rest.split(","))
        if a.sector_size <= 0 or a.sector_size % 128:
            raise ValueError("--sector-size must be a positive multiple of 128")
    except (ValueError, IndexError) as e:
        ap.error(str(e))
    if a.flash_dir:
        os.makedirs(a.flash_dir, exist_ok=True)
    if a.data_dir:
        os.makedirs(a.data_dir, exist_ok=True)

    stack = Stack(modules, a.sector_size, a.flash_dir, a.verbose)
    for m in modules:
        stack.log("module %d %s%s%s: " % (m.n, m.block, m.opt, m.rev) + ("plugged into the computer" if m.parent is None
                  else "own port %d into port %d of module %d" % (m.own_port, m.parent_port, m.parent)))
    server = Server((a.host, a.port), CommandHandler)
    server.stack = stack
    servers = [server]
    if a.usb_data_port:
        data = usb_bytes(a.usb_binary_length)
        if a.usb_binary_save:
            with open(a.usb_binary_save, "wb") as f:
                f.write(data)
        usb = Server(("127.0.0.1", a.usb_data_port), UsbDataHandler)
        usb.data = data
        servers.append(usb)
        threading.Thread(target=usb.serve_forever, daemon=True).start()
    if not a.no_data:
        side = DataSide(stack, a.data_dir)
        for port, cls, handler in ((1024, Server, UploadHandler), (1025, Server, UploadHandler), (1280, Server, UploadHandler),
                                   (1026, Server, DownloadHandler), (1025, socketserver.UDPServer, UdpUploadHandler)):
            try:
                srv = cls(("127.0.0.1", port), handler)
            except OSError as e:
                print("modulestack: data port %d not opened: %s" % (port, e), file=sys.stderr, flush=True)
                continue
            srv.data = side
            servers.append(srv)
            threading.Thread(target=srv.serve_forever, daemon=True).start()

    for sig in (signal.SIGTERM, signal.SIGINT):
        signal.signal(sig, lambda *_: sys.exit(0))
    print("modulestack listening on %s:%d" % (a.host, server.server_address[1]), flush=True)
    try:
        server.serve_forever()
    except (KeyboardInterrupt, SystemExit):
        pass
    finally:
        for s in servers:
            s.server_close()
        with stack.lock:
            stack.save_flash()


if __name__ == "__main__":
    main()
