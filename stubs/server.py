#!/usr/bin/env python3
"""A stand-in for the user's own server, for development and tests (Python 3 standard library only).

It answers every endpoint the app's data layer calls, from memory, seeded from a JSON file:
  GET  /actions/messages/conversations?source=&limit=&offset=   newest first, paged by offset/limit
  GET  /actions/messages/conversations/{id}?limit=&before=       the newest `limit` messages with ts < before
  POST /actions/messages/send {conversation_id, text, client_id}  bearer token required; idempotent by client_id
  GET  /actions/messages/send_switch  (POST {"enabled": bool} flips it)
  GET  /actions/people?limit=   GET /actions/people/{id}
Seed times are "ago_min" (minutes before the server started) or "ts" (epoch ms).
Usage: python3 stubs/server.py --port 8765 --seed stubs/sample.json [--no-conversations]
--port 0 takes a free port; the line "listening on 127.0.0.1:PORT" says which, once it is ready.
"""
import argparse
import json
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote_plus, urlsplit

MSG = "/actions/messages"
lock = threading.Lock()
state = {}


def now_ms():
    return int(time.time() * 1000)


def stamp(o, start):
    if "ago_min" in o:
        o["ts"] = start - int(o.pop("ago_min") * 60000)
    return o


def load(path, start):
    seed = json.load(open(path, encoding="utf-8"))
    msgs = {cid: sorted((stamp(m, start) for m in ms), key=lambda m: m["ts"])
            for cid, ms in seed.get("messages", {}).items()}
    convos = {}
    for c in seed.get("conversations", []):
        convos[c["id"]] = c
        msgs.setdefault(c["id"], [])
        touch(c, msgs[c["id"]][-1] if msgs[c["id"]] else None)
    people = {p["id"]: p for p in seed.get("people", [])}
    for p in people.values():
        for i in p.get("interactions", []):
            stamp(i, start)
        stamp(p, start)
        if "ts" in p:
            p["last_contact_ms"] = p.pop("ts")
    sent = {m["client_id"] for ms in msgs.values() for m in ms if m.get("client_id")}
    return {"convos": convos, "msgs": msgs, "people": people, "sent": sent,
            "switch": bool(seed.get("send_switch", True))}


def touch(c, m):
    """The conversation's last_* fields follow its newest message."""
    if m:
        c.update(last_text=m.get("text", ""), last_ts=m["ts"], last_direction=m.get("direction", "in"))


def num(q, key, default):
    try:
        return int(q[key][0])
    except (KeyError, ValueError):
        return default


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def reply(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlsplit(self.path)
        q = parse_qs(url.query)
        with lock:
            code, body = self.get(url.path, q)
        self.reply(code, body)

    def get(self, path, q):
        if path == MSG + "/conversations":
            if opts.no_conversations:
                return 404, {"error": "not found"}
            src = q.get("source", ["all"])[0]
            rows = [c for c in state["convos"].values() if src in ("all", c["source"])]
            rows.sort(key=lambda c: c.get("last_ts", 0), reverse=True)
            off, lim = num(q, "offset", 0), num(q, "limit", 100)
            return 200, {"conversations": rows[off:off + lim]}
        if path.startswith(MSG + "/conversations/"):
            cid = unquote_plus(path[len(MSG + "/conversations/"):])
            if cid not in state["convos"]:
                return 404, {"error": "unknown conversation"}
            before, lim = num(q, "before", None), num(q, "limit", 50)
            older = [m for m in state["msgs"][cid] if before is None or m["ts"] < before]
            page = older[-lim:] if lim > 0 else []
            nxt = page[0]["ts"] if page and len(older) > len(page) else None
            return 200, {"conversation": state["convos"][cid], "messages": page, "next_before_ms": nxt}
        if path == MSG + "/send_switch":
            return 200, {"enabled": state["switch"]}
        if path == "/actions/people":
            people = [{k: v for k, v in p.items() if k != "interactions"} for p in state["people"].values()]
            return 200, {"people": people[:num(q, "limit", 500)]}
        if path.startswith("/actions/people/"):
            p = state["people"].get(unquote_plus(path[len("/actions/people/"):]))
            return (200, {"person": p}) if p else (404, {"error": "unknown person"})
        return 404, {"error": "not found"}

    def do_POST(self):
        path = urlsplit(self.path).path
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"{}")
        except ValueError:
            return self.reply(400, {"ok": False, "error": "The body is not JSON."})
        with lock:
            code, out = self.post(path, body)
        self.reply(code, out)

    def post(self, path, body):
        if path == MSG + "/send_switch":
            state["switch"] = bool(body.get("enabled"))
            return 200, {"enabled": state["switch"]}
        if path != MSG + "/send":
            return 404, {"error": "not found"}
        auth = self.headers.get("Authorization", "")
        if not auth.startswith("Bearer "):
            return 401, {"error": "Sign in first."}
        if not state["switch"]:
            return 403, {"error": "Sending is switched off."}
        cid, text, client_id = body.get("conversation_id"), str(body.get("text") or "").strip(), body.get("client_id")
        if cid not in state["convos"]:
            return 404, {"error": "unknown conversation"}
        if not text:
            return 400, {"ok": False, "error": "The text is empty."}
        if client_id and client_id in state["sent"]:
            return 200, {"ok": True, "duplicate": True, "status": "sent"}
        msgs = state["msgs"][cid]
        m = {"id": "srv-%d" % (len(state["sent"]) + 1), "ts": now_ms(), "direction": "out",
             "text": text, "client_id": client_id}
        msgs.append(m)
        state["sent"].add(client_id)
        touch(state["convos"][cid], m)
        state["convos"][cid]["unread"] = 0
        return 200, {"ok": True, "duplicate": False, "status": "sent", "id": m["id"]}


if __name__ == "__main__":
    ap = argparse.ArgumentParser(description="Stand-in for the user's server.")
    ap.add_argument("--port", type=int, default=8765)
    ap.add_argument("--seed", required=True)
    ap.add_argument("--no-conversations", action="store_true", help="answer 404 on the conversations list")
    opts = ap.parse_args()
    state.update(load(opts.seed, now_ms()))
    server = ThreadingHTTPServer(("127.0.0.1", opts.port), Handler)
    server.daemon_threads = True
    print("listening on 127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()
