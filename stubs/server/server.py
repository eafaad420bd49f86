#!/usr/bin/env python3
"""Stand-in for the app's PHP web service, which can't be had here.

Answers POST /appservices/<service>.php (form fields) for every service the app calls, and
GET /images/<name> with a small plain PNG placeholder. Replies are computed from data.json
(loaded at start) and from what earlier calls stored in memory: accounts, registration ids,
card numbers, notifications. Usage: server.py PORT (0 = any free port; the port is printed).
"""
import json
import os
import secrets
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')))
LOCK = threading.Lock()
BUCKETS = [5, 10, 25, 50, 100]


def header(rows):
    return {'rows': len(rows)}


def with_header(rows):
    return [header(rows)] + rows


def png(name):
    """An 8x8 PNG of one colour, taken from the name."""
    rgb = bytes(zlib.crc32(name.encode()).to_bytes(4, 'big')[:3])
    raw = b''.join(b'\x00' + rgb * 8 for _ in range(8))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 8, 8, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def in_bucket(percent, top):
    i = BUCKETS.index(top)
    return (BUCKETS[i - 1] + 1 if i else 0) <= percent <= top


def page(title, html):
    return '<html><body><h2>%s</h2>%s</body></html>' % (title, html)


def newest_first(items):
    return sorted(items, key=lambda x: x['date'], reverse=True)


def account(field, value):
    return next((a for a in DATA['accounts'] if str(a[field]).lower() == str(value).lower()), None)


class Service:
    def __init__(self, host, form):
        self.host = host
        self.form = form

    def get(self, key):
        return self.form.get(key, [''])[0]

    def image(self, name):
        return 'http://%s/images/%s.png' % (self.host, name)

    # content
    def discount_row(self, d):
        return [d['id'], '%.4f' % d['lat'], '%.4f' % d['lon'], self.image('logo%d' % d['id']),
                self.image('discount%d' % d['id']), '%d%%' % d['percent'], d['title'], d['text']]

    def discounts(self, keep):
        return json.dumps(with_header([self.discount_row(d) for d in DATA['discounts'] if keep(d)]))

    def getdiscounts(self):
        return self.discounts(lambda d: True)

    def getdiscountshp(self):
        return self.discounts(lambda d: d['hp'])

    def filterdiscounts(self):
        fields = {'category': 'categorie', 'tara': 'tara', 'oras': 'oras', 'valabil': 'valabilitate'}
        wanted = {f: int(self.get(k)) for k, f in fields.items() if self.get(k)}
        percent = int(self.get('percent')) if self.get('percent') else None
        return self.discounts(lambda d: all(d[f] == v for f, v in wanted.items())
                              and (percent is None or in_bucket(d['percent'], percent)))

    @staticmethod
    def names(items, field, table):
        ids = sorted({x[field] for x in items})
        return json.dumps([{'rows': len(ids)}, {str(i): [i, DATA[table][str(i)]] for i in ids}])

    def getcategoriesdiscounts(self):
        return self.names(DATA['discounts'], 'categorie', 'categorii')

    def gettaridiscounts(self):
        return self.names(DATA['discounts'], 'tara', 'tari')

    def getorasediscounts(self):
        return self.names(DATA['discounts'], 'oras', 'orase')

    def getvalabilitatediscounts(self):
        return self.names(DATA['discounts'], 'valabilitate', 'valabilitati')

    def getpercentdiscounts(self):
        return json.dumps([header(DATA['discounts']),
                           {str(d['id']): ['%d%%' % d['percent']] for d in DATA['discounts']}])

    def gettarievents(self):
        return self.names(DATA['events'], 'tara', 'tari')

    def getoraseevents(self):
        return self.names(DATA['events'], 'oras', 'orase')

    def getevenimenteevents(self):
        return self.names(DATA['events'], 'tip', 'tipuri_evenimente')

    def getevents(self):
        fields = {'tara': 'tara', 'oras': 'oras', 'eveniment': 'tip'}
        wanted = {f: int(self.get(k)) for k, f in fields.items() if self.get('filter') == '1' and self.get(k)}
        rows = [[e['id'], self.image('event%d' % e['id']), e['text']] for e in newest_first(DATA['events'])
                if all(e[f] == v for f, v in wanted.items())]
        return json.dumps(with_header(rows))

    def item_page(self, items, title):
        item = next((x for x in items if str(x['id']) == self.get('id')), None)
        if item is None:
            return page('Negasit', '<p>Elementul cerut nu exista.</p>')
        return page(item[title], item['html'])

    def getevent(self):
        return self.item_page(DATA['events'], 'text')

    def getsinglenews(self):
        return self.item_page(DATA['news'], 'title')

    def getproject(self):
        return self.item_page(DATA['projects'], 'text')

    def news_image(self, n):
        return self.image('news%d' % n['id']) if n['image'] else 'null'

    def getallnews(self):
        return json.dumps(with_header([[n['id'], n['feature'], n['title'], self.news_image(n), n['text']]
                                       for n in newest_first(DATA['news'])]))

    def getprojects(self):
        return json.dumps(with_header([[p['id'], p['finished'], self.image('project%d' % p['id']), p['text']]
                                       for p in newest_first(DATA['projects'])]))

    def getlatesthp(self):
        p = newest_first(DATA['projects'])[0]
        e = newest_first(DATA['events'])[0]
        n = newest_first(DATA['news'])[0]
        return json.dumps(with_header([[p['id'], self.image('project%d' % p['id']), p['text']],
                                       [e['id'], self.image('event%d' % e['id']), e['text']],
                                       [n['id'], n['title'], self.news_image(n), n['text']]]))

    # card form
    def judet(self):
        return json.dumps([{'judet': j} for j in DATA['judete']])

    def localitati(self):
        return json.dumps([{'localitate': l} for l in DATA['judete'].get(self.get('judet'), [])])

    def universitate(self):
        return json.dumps(DATA['universitati'])

    def checkuser(self):
        cnp = self.get('cnp')
        taken = account('email', self.get('email')) or (cnp and account('cnp', cnp))
        return 'FALSE' if taken else 'TRUE'

    def getthecard(self):
        uid = max(a['uid'] for a in DATA['accounts']) + 1
        DATA['accounts'].append({
            'uid': uid, 'email': self.get('email'), 'password': self.get('password1'),
            'firstname': self.get('firstname'), 'lastname': self.get('lastname'), 'cnp': self.get('cnp'),
            'telefon': self.get('telefon'), 'birthday': self.get('birthday'), 'city': self.get('city'),
            'cardtype': self.get('cardtype') or 'GEN', 'seriecard': 'E26-%06d' % uid,
            'notifications': [['Cerere card', 'Cererea ta pentru cardul Euro26 a fost primita.']]})
        return str(uid)

    def getcardnumber(self):
        cardtype = self.get('cardtype') or 'GEN'
        found = [a for a in DATA['accounts'] if a['city'] == self.get('city') and a['cardtype'] == cardtype]
        if not found:
            return 'FALSE'
        a = max(found, key=lambda x: x['uid'])
        return json.dumps({'seriecard': a['seriecard'], 'type': a['cardtype'],
                           'add': DATA['birouri'].get(a['city'], '0')})

    # account
    def checklogin(self):
        a = account('email', self.get('email'))
        if a is None or a['password'] != self.get('password'):
            return 'FALSE'
        a['regId'] = self.get('regId')
        return str(a['uid'])

    def forgetpassword(self):
        a = account('email', self.get('email'))
        if a is None:
            return 'FALSE'
        a['password'] = secrets.token_hex(4)
        # no mail server here: the new password goes to the log in place of the e-mail
        print('new password for account %d: %s' % (a['uid'], a['password']), flush=True)
        return 'TRUE'

    def user(self):
        a = account('uid', self.get('id'))
        if a is None:
            return 'FALSE'
        return json.dumps({'0': {'user_nicename': '%s %s' % (a['firstname'], a['lastname']), 'user_email': a['email']},
                           'telefon': a['telefon'], 'bday': a['birthday'], 'localitate': a['city'],
                           'seriecard': a['seriecard']})

    def getnotifications(self):
        a = account('uid', self.get('userid'))
        return json.dumps(with_header(DATA['notifications'] + (a['notifications'] if a else [])))

    def setregid(self):
        DATA.setdefault('regids', {})[self.get('userId')] = self.get('regId')
        return 'TRUE'


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body, kind):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        name = self.path.rsplit('/', 1)[-1][:-len('.php')] if self.path.startswith('/appservices/') else ''
        method = getattr(Service, name, None) if name and not name.startswith('_') else None
        if not callable(method):
            return self.reply(404, b'unknown service', 'text/plain')
        length = int(self.headers.get('Content-Length') or 0)
        form = parse_qs(self.rfile.read(length).decode('utf-8'), keep_blank_values=True)
        with LOCK:
            body = method(Service(self.headers.get('Host', self.server.address), form))
        self.reply(200, body.encode('utf-8'), 'text/html; charset=UTF-8')

    def do_GET(self):
        if not self.path.startswith('/images/'):
            return self.reply(404, b'not found', 'text/plain')
        self.reply(200, png(self.path[len('/images/'):]), 'image/png')


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    server.address = '127.0.0.1:%d' % server.server_port
    print('listening on %s' % server.address, flush=True)
    server.serve_forever()
