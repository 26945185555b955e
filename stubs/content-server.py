#!/usr/bin/env python3
"""Stand-in for the app's content server: a small HTTP server on 127.0.0.1.

usage: python3 stubs/content-server.py DATA_DIR [PORT]   (PORT defaults to 8088, the port of the app's API strings)

GET /api/NAME answers DATA_DIR/NAME.json; any other path answers the file of that path in DATA_DIR
(e.g. /login.html), so web pages can be served too.
"""
import http.server
import os
import sys
import urllib.parse

DATA = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), "content"))
PORT = int(sys.argv[2]) if len(sys.argv) > 2 else 8088


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        path = url.path.strip("/")
        if path.startswith("api/"):
            path = path[4:] + ".json"
        file = os.path.normpath(os.path.join(DATA, path))
        if not file.startswith(DATA) or not os.path.isfile(file):
            self.answer(404, b'{"error":"not found"}', "application/json")
            return
        with open(file, "rb") as f:
            body = f.read()
        self.answer(200, body, "application/json" if file.endswith(".json") else "text/html; charset=utf-8")

    def answer(self, status, body, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    print("content server on http://127.0.0.1:%d serving %s" % (PORT, DATA), flush=True)
    http.server.ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
