#!/usr/bin/env python3
"""Stand-in for the two servers the app calls and that can't be had here: the pedometer REST
backend (under /samsung-pedometer-services) and the location step counter (/location/getCount,
JSONP). Serves both on localhost:28080, its state in memory.

Usage: python3 stubs/pedometer_servers.py [LOCATION_COUNT]

The app reaches the backend through rest_service_endpoint_url; the counter's fixed host, and the
built-in backend address used when no endpoint is stored, are routed here by the test JVM's proxy
settings, so their requests carry the absolute URL.
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from threading import Lock
from urllib.parse import parse_qs, urlsplit

BACKEND = "/samsung-pedometer-services/rest"
users = {}  # email -> the user's JSON object as last stored
lock = Lock()
location_count = int(sys.argv[1]) if len(sys.argv) > 1 else 0


def running_total(user):
    return (user.get("totalStep") or {}).get("runningTotal") or 0


class Handler(BaseHTTPRequestHandler):

    def answer(self, status, body=b"", content_type="application/json"):
        self.send_response(status)
        if body:
            self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer_json(self, status, value):
        self.answer(status, json.dumps(value).encode("utf-8"))

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == BACKEND + "/steps/totalStepCounts":
            with lock:
                total = sum(running_total(user) for user in users.values())
            self.answer_json(200, {"totalOfStepsPerDay": 0, "totalOfStepsPerMonth": 0,
                                   "totalOfStepsPerYear": 0, "totalDistance": 0,
                                   "totalSteps": total})
        elif url.path == "/location/getCount":
            callback = parse_qs(url.query).get("callback", ["callback"])[0]
            body = '%s({"count":"%d"})' % (callback, location_count)
            self.answer(200, body.encode("utf-8"), "application/javascript")
        else:
            self.answer(404)

    def do_POST(self):
        try:
            user = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
            email, password = user["email"], user["password"]
        except (ValueError, KeyError, TypeError):
            return self.answer(400)
        path = urlsplit(self.path).path
        with lock:
            known = users.get(email)
            if path == BACKEND + "/user/register":
                if known is not None:
                    return self.answer(409)
                users[email] = user
                return self.answer_json(201, user)
            if path == BACKEND + "/user/login":
                if known is None:
                    return self.answer(404)
                if known["password"] != password:
                    return self.answer(200)
                return self.answer_json(200, known)
            if path == BACKEND + "/user/updateSteps":
                if known is None or known["password"] != password:
                    return self.answer(401)
                known["totalStep"] = {"runningTotal": running_total(user), "previousStepCount": 0}
                return self.answer_json(200, known)
        self.answer(404)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 28080), Handler).serve_forever()
