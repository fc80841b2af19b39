#!/usr/bin/python3
"""Stand-in for the mail server the app mails prayer requests through (mail.songbook-server.example:25).

Plain SMTP, no auth, no TLS. Each message is kept as a .eml file in the inbox folder and one line is
printed per message. Run with Debian's python3 (python3-aiosmtpd):
    /usr/bin/python3 stubs/mail/smtp_sink.py [--host 127.0.0.1] [--port 25] [--inbox stubs/mail/inbox]
"""
import argparse
import email
import email.policy
import os
import signal
import threading
import time

from aiosmtpd.controller import Controller


class KeepHandler:
    def __init__(self, inbox):
        self.inbox = inbox
        self.count = 0
        self.lock = threading.Lock()

    async def handle_DATA(self, server, session, envelope):
        with self.lock:
            self.count += 1
            name = time.strftime("%Y%m%d-%H%M%S") + "-%d-%04d.eml" % (os.getpid(), self.count)
        path = os.path.join(self.inbox, name)
        with open(path, "wb") as f:
            f.write(envelope.original_content or envelope.content)
        subject = email.message_from_bytes(envelope.content, policy=email.policy.default)["subject"]
        print("mail from=%s to=%s subject=%r saved=%s" % (
            envelope.mail_from, ",".join(envelope.rcpt_tos), subject, path), flush=True)
        return "250 Message accepted"


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser()
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=25)
    ap.add_argument("--inbox", default=os.path.join(here, "inbox"))
    args = ap.parse_args()
    os.makedirs(args.inbox, exist_ok=True)
    controller = Controller(KeepHandler(args.inbox), hostname=args.host, port=args.port,
                            server_hostname="mail.songbook-server.example", enable_SMTPUTF8=True)
    controller.start()
    print("smtp sink on %s:%d, inbox %s" % (args.host, args.port, args.inbox), flush=True)
    stop = threading.Event()
    for sig in (signal.SIGTERM, signal.SIGINT):
        signal.signal(sig, lambda *_: stop.set())
    stop.wait()
    controller.stop()


if __name__ == "__main__":
    main()
