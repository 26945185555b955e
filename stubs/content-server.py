#!/usr/bin/env python3
"""Stand-in for the app's content server: a small HTTP server on 127.0.0.1.

usage: python3 stubs/content-server.py DATA_DIR [PORT]   (PORT defaults to 8088, the port of the app's API strings)

GET /api/NAME answers DATA_DIR/NAME.json (DATA_DIR/NAMEcid.json first when the query has cid, e.g.
/api/linkage_right?cid=1 -> linkage_right1.json); any other path answers the file of that path in DATA_DIR
(e.g. /login.html), so web pages can be served too.
With a page parameter (the app's nativeListApiParam), a list answer holds that page's PAGE_SIZE items and
the page count: all_data.totalpage for {"all_data": {"list": ...}}, all for {"list": ...}.
/api/quit logs the member out: later /api/member answers carry islogin 0.
"""
import http.server
import json
import os
import sys
import urllib.parse

DATA = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), "content"))
PORT = int(sys.argv[2]) if len(sys.argv) > 2 else 8088
PAGE_SIZE = 10
state = {"logged_out": False}


def page_of(data, page):
    box = data.get("all_data", data)
    items = box.get("list") or []
    box["list"] = items[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]
    box["totalpage" if "all_data" in data else "all"] = max(1, -(-len(items) // PAGE_SIZE))


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        query = urllib.parse.parse_qs(url.query)
        path = url.path.strip("/")
        name = path[4:] if path.startswith("api/") else None
        if name == "quit":
            state["logged_out"] = True
            self.answer(200, b'{}', "application/json")
            return
        if name is not None:
            path = name + ".json"
            if "cid" in query and os.path.isfile(os.path.join(DATA, name + query["cid"][0] + ".json")):
                path = name + query["cid"][0] + ".json"
        file = os.path.normpath(os.path.join(DATA, path))
        if not file.startswith(DATA) or not os.path.isfile(file):
            self.answer(404, b'{"error":"not found"}', "application/json")
            return
        with open(file, "rb") as f:
            body = f.read()
        if name is not None and ("page" in query or (name == "member" and state["logged_out"])):
            data = json.loads(body)
            if "page" in query:
                page_of(data, int(query["page"][0]))
            if name == "member" and state["logged_out"]:
                data["all_data"]["islogin"] = 0
            body = json.dumps(data, ensure_ascii=False).encode("utf-8")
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
