#!/usr/bin/env python3
"""Stand-in for the app's backend (not the real server), for local runs and tests.

A small HTTP server on loopback that answers every call of network.ApiClient and the two reports
posted by utils.PayReporter and utils.AnalyticsUtils. Its state lives in memory and is seeded from
a data file (data.json beside this file): online params, the limited-time popup, goods and users
with their invitations. Python 3 standard library only.

    python3 stubs/backend/server.py [--port 8090] [--data stubs/backend/data.json]

The app reaches it at the string resource server_url (src/main/res/values/server.xml), port 8090.
It prints one line when it listens. GET /debug/state returns what it holds and has recorded.
"""
import argparse
import json
import os
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
DAY_MS = 24 * 3600 * 1000
VIP_DAYS = {"year": 365, "quarter": 91, "month": 30}  # any other goodsType never expires
NOTICE_WAIT_S = 5  # how long a payment notice without a token waits for the order to be paid


def now_ms():
    return int(time.time() * 1000)


def ok(**fields):
    return dict(busCode="0", busMsg="success", **fields)


def fail(code, message):
    return {"busCode": code, "busMsg": message}


def active(vip):
    return vip["isForever"] == 1 or vip["endTime"] > now_ms()


class Backend:
    def __init__(self, data, base_url):
        self.data = json.loads(json.dumps(data).replace("{base}", base_url))
        self.users = {}
        for seed in self.data.get("users", []):
            user = dict(seed, vipList=seed.get("vipList", []), invitations=seed.get("invitations", []))
            user["invitesSeen"] = 0
            self.users[user["userId"]] = user
        self.goods = {g["goodsCode"]: g for g in self.data["goods"]}
        self.devices = {}  # appInfo.uid (device id) -> userId of the last user seen on it
        self.orders = {}
        self.reports = {"startup": [], "heart": [], "payment": [], "event": []}
        self.lock = threading.Lock()
        self.paid = threading.Condition(self.lock)  # notified when a payment notice pays an order

    def link_device(self, body, user):
        device = (body.get("appInfo") or {}).get("uid")
        if device:
            self.devices[device] = user["userId"]

    def find_user(self, body):
        user = self.users.get(body.get("uid"))
        if user is not None:
            self.link_device(body, user)
        return user

    @staticmethod
    def profile(user):
        fields = ("userId", "userName", "userImg", "sex", "userDesc")
        return dict({k: user.get(k, "") for k in fields}, vipList=[v for v in user["vipList"] if active(v)])

    # --- param group
    def online_params(self, body):
        return ok(onlineParamList=self.data["onlineParams"], popup=self.data.get("popup"),
                  jumpLocList=self.data.get("jumpLocList", []))

    # --- user group
    def login(self, body):
        login_type, open_id = body.get("loginType"), body.get("openId")
        if not login_type or not open_id:
            return fail("1001", "loginType and openId are required")
        user = next((u for u in self.users.values()
                     if u["loginType"] == login_type and u["openId"] == open_id), None)
        if user is None:
            number = 1001 + len(self.users)
            while "u%d" % number in self.users:
                number += 1
            user = {"userId": "u%d" % number, "loginType": login_type, "openId": open_id,
                    "userName": body.get("nick") or "", "userImg": body.get("header") or "",
                    "sex": body.get("sex") or "", "userDesc": "", "vipList": [], "invitations": [],
                    "invitesSeen": 0}
            self.users[user["userId"]] = user
        self.link_device(body, user)
        return ok(data=self.profile(user))

    def user_info(self, body):
        user = self.find_user(body)
        if user is None:
            return fail("1002", "user not found")
        return ok(data=self.profile(user))

    def invitation_records(self, body):
        user = self.find_user(body)
        if user is None:
            return fail("1002", "user not found")
        return ok(list=[{"inviteId": i["inviteId"], "createTime": i["createTime"]} for i in user["invitations"]])

    # --- reports
    def heart(self, body):
        self.reports["heart"].append(body)
        user = self.users.get(self.devices.get((body.get("appInfo") or {}).get("uid")))
        if user is None:
            return ok(vip=False, receiveMonth="0", inviteNum=0, expireDate=0)
        new = len(user["invitations"]) - user["invitesSeen"]
        user["invitesSeen"] = len(user["invitations"])
        vips = [v for v in user["vipList"] if active(v) and v["vipType"] == "vip"]
        return ok(vip=bool(vips), receiveMonth=str(new * self.data.get("monthsPerInvite", 1)), inviteNum=new,
                  expireDate=max([v["endTime"] for v in vips if v["isForever"] == 0] or [0]))

    def record(self, kind):
        return lambda body: (self.reports[kind].append(body), ok())[1]

    # --- goods and orders
    def query_goods(self, body):
        module = body.get("goodsModule")
        return ok(list=[g for g in self.goods.values() if not module or g["goodsModule"] == module])

    def create_order(self, body):
        user = self.find_user(body)
        if user is None:
            return fail("1002", "user not found")
        goods = self.goods.get(body.get("goodsCode"))
        if goods is None:
            return fail("2001", "goods not found")
        out_code = "ORD%06d" % (len(self.orders) + 1)
        self.orders[out_code] = {"outCode": out_code, "uid": user["userId"], "goodsCode": goods["goodsCode"],
                                 "paid": False, "token": None, "createTime": now_ms()}
        # A new subscription replaces the user's last paid one.
        old = [o["token"] for o in self.orders.values() if o["uid"] == user["userId"] and o["paid"]
               and self.goods[o["goodsCode"]]["productType"] == "subs"]
        old_token = old[-1] if old and goods["productType"] == "subs" else ""
        return ok(outCode=out_code, price=goods["price"], goodsName=goods["goodsName"],
                  goodsId=goods["goodsCode"], productId=goods["productId"], oldToken=old_token)

    def notify_payment(self, body):
        user = self.find_user(body)
        if user is None:
            return fail("1002", "user not found")
        order = self.orders.get(body.get("outCode"))
        if order is None:
            return fail("2002", "order not found")
        if order["uid"] != user["userId"]:
            return fail("2003", "order belongs to another user")
        # A notice for a paid order is the same notice repeated, whatever its token.
        if order["paid"]:
            return ok(outCode=order["outCode"])
        if not body.get("token"):
            # One purchase may be notified twice at once, with and without its token, in either
            # order: this one waits (releasing the lock) for the other to pay the order.
            if self.paid.wait_for(lambda: order["paid"], timeout=NOTICE_WAIT_S):
                return ok(outCode=order["outCode"])
            return fail("2004", "purchase token is required")
        order.update(paid=True, token=body["token"], productId=body.get("productId"), payTime=now_ms())
        self.grant_vip(user, self.goods[order["goodsCode"]])
        self.paid.notify_all()
        return ok(outCode=order["outCode"])

    @staticmethod
    def grant_vip(user, goods):
        vip = next((v for v in user["vipList"] if v["vipType"] == goods["goodsModule"]), None)
        if vip is None:
            vip = {"vipType": goods["goodsModule"], "rechargeNum": 0, "isForever": 0,
                   "startTime": 0, "endTime": 0, "isTrial": 0}
            user["vipList"].append(vip)
        if not active(vip):
            vip["startTime"] = now_ms()
        vip["rechargeNum"] += 1
        vip["isTrial"] = goods.get("isTrial", 0)
        days = VIP_DAYS.get(goods["goodsType"])
        if days is None:
            vip["isForever"] = 1
        else:
            vip["endTime"] = max(vip["endTime"], now_ms()) + days * DAY_MS

    def routes(self):
        return {
            "/param/getOnlineParams": self.online_params,
            "/user/login": self.login,
            "/user/getUserInfo": self.user_info,
            "/user/getInvitationRecords": self.invitation_records,
            "/report/heart": self.heart,
            "/report/startup": self.record("startup"),
            "/goods/query": self.query_goods,
            "/order/create": self.create_order,
            "/order/notify": self.notify_payment,
            "/report/count/virtual/payment": self.record("payment"),
            "/report/count/event/tracking": self.record("event"),
        }

    def state(self):
        return {"users": self.users, "devices": self.devices, "orders": self.orders, "reports": self.reports}


def make_handler(backend):
    routes = backend.routes()

    class Handler(BaseHTTPRequestHandler):
        def do_POST(self):
            raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
            route = routes.get(self.path.split("?")[0])
            if route is None:
                return self.reply(404, fail("404", "no such call: " + self.path))
            try:
                body = json.loads(raw or b"{}")
            except ValueError:
                body = None
            if not isinstance(body, dict):
                return self.reply(400, fail("400", "the body is not a JSON object"))
            with backend.lock:
                self.reply(200, route(body))

        def do_GET(self):
            if self.path == "/debug/state":
                with backend.lock:
                    return self.reply(200, backend.state())
            path = os.path.join(HERE, "img", os.path.basename(self.path))
            if self.path.startswith("/img/") and os.path.isfile(path):
                with open(path, "rb") as f:
                    return self.send(200, f.read(), "image/png")
            self.reply(404, fail("404", "not found: " + self.path))

        def reply(self, status, obj):
            self.send(status, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

        def send(self, status, content, content_type):
            self.send_response(status)
            self.send_header("Content-Type", content_type)
            self.send_header("Content-Length", str(len(content)))
            self.end_headers()
            self.wfile.write(content)

        def log_message(self, *args):
            pass

    return Handler


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's backend on loopback.")
    parser.add_argument("--port", type=int, default=8090, help="port on 127.0.0.1 (0 picks a free one)")
    parser.add_argument("--data", default=os.path.join(HERE, "data.json"), help="data file seeding the state")
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        data = json.load(f)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), None)
    port = server.server_address[1]
    server.RequestHandlerClass = make_handler(Backend(data, "http://127.0.0.1:%d/" % port))
    print("backend stand-in listening on http://127.0.0.1:%d/" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
