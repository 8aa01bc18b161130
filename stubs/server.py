# Stand-in server for the app's web services, feeds and map search, used by the tests and the start command.
"""Usage: python3 stubs/server.py <workdir>. Copies stubs/data to <workdir>/data, makes a self-signed
certificate and trust store there if missing, then serves HTTP on port 80 and HTTPS on port 443."""
import email.parser, email.policy, email.utils, datetime, json, os, random, re, shutil, ssl
import subprocess, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs
from xml.sax.saxutils import escape

HERE = os.path.dirname(os.path.abspath(__file__))
WORK = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else 'target/stub')
DATA = os.path.join(WORK, 'data')
LOCK = threading.Lock()
ANSWERS = [g + str(i) for g, n in zip('ABCDEFGH', (6, 6, 10, 9, 10, 8, 2, 3)) for i in range(1, n + 1)]
SCHOOL_KEYS = ['Code', 'Region', 'Name', 'SchoolGender', 'SchoolGrade', 'SchoolShift', 'schoolRegion',
               'SchoolType', 'SchoolOrgType', 'SchoolStatusType', 'SchoolPlaceType', 'SchoolManagerName',
               'Address', 'Tell', 'EvalDate', 'EvaluateState', 'EvalNegativePoints', 'EvalNegativeRate']
LABELS = {'BuildingType': 'نوع ساختمان', 'Region': 'منطقه', 'Sector': 'ناحیه', 'Name': 'نام',
          'Address': 'نشانی', 'NationalID': 'کد ملی', 'NationalId': 'کد ملی', 'Family': 'نام خانوادگی',
          'FirstName': 'نام', 'LastName': 'نام خانوادگی', 'comment': 'شرح رویداد'}
FEEDS = {'news': 'اخبار مدیریت بحران', 'alerts': 'هشدارها', 'fire': 'آتش نشانی'}


class Fail(Exception):
    """An error answer (Status -1) whose text says in Persian what is wrong."""


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)


def ok(message, data=''):
    return {'Status': '1', 'Message': message, 'Data': data}


def require(fields, names):
    for n in names:
        if not fields.get(n, '').strip():
            raise Fail('%s (%s) وارد نشده است' % (LABELS.get(n, n), n))


def store(kind, fields, upload=None):
    """Saves one accepted submission and returns its tracking number."""
    base = os.path.join(DATA, 'submissions', kind)
    with LOCK:
        os.makedirs(base, exist_ok=True)
        taken = [int(d) for d in os.listdir(base) if d.isdigit()]
        tracking = str(max(taken, default=1000) + 1)
        folder = os.path.join(base, tracking)
        os.makedirs(folder)
        record = dict(fields)
        if upload:
            name = os.path.basename(upload[0].replace('\\', '/').lstrip('/'))
            if name in ('', '.', '..', 'form.json'):
                name = 'upload_' + (name.strip('.') or 'file')
            record['File'] = name
            with open(os.path.join(folder, name), 'wb') as f:
                f.write(upload[1])
        with open(os.path.join(folder, 'form.json'), 'w', encoding='utf-8') as f:
            json.dump(record, f, ensure_ascii=False, indent=1)
    return tracking


def saved(kind, fields, upload=None, what='اطلاعات'):
    t = store(kind, fields, upload)
    return ok(what + ' با کد پیگیری ' + t + ' ثبت شد', t)


# ---- endpoints: each takes (query, form fields, upload) and returns a JSON object ----

def get_version(q, f, up):
    try:
        with open(os.path.join(DATA, 'version.txt'), encoding='utf-8') as fh:
            return ok('آخرین نسخه نرم افزار', fh.read().strip())
    except OSError:
        raise Fail('اطلاعات نسخه در دسترس نیست')


def get_popup(q, f, up):
    active = [{'Id': p['Id'], 'Text': p['Text'], 'Link': p['Link']} for p in load('popups.json') if p.get('Active')]
    if not active:
        return ok('اعلان فعالی وجود ندارد', '')
    return ok('اعلان های فعال', json.dumps(active, ensure_ascii=False))


def send_sms(q, f, up):
    phone = q.get('PhoneNo', '').strip()
    if not re.fullmatch(r'09\d{9}', phone):
        raise Fail('شماره تلفن همراه نامعتبر است')
    code = '%05d' % random.randint(10000, 99999)
    with LOCK:
        path = os.path.join(DATA, 'sms_codes.json')
        codes = json.load(open(path, encoding='utf-8')) if os.path.exists(path) else {}
        codes[phone] = code
        with open(path, 'w', encoding='utf-8') as fh:
            json.dump(codes, fh)
        with open(os.path.join(DATA, 'sms_outbox.txt'), 'a', encoding='utf-8') as fh:
            fh.write(phone + '\t' + code + '\n')
    return ok('کد تایید به شماره ' + phone + ' ارسال شد')


def confirm_phone(q, f, up):
    phone, code = q.get('PhoneNo', '').strip(), q.get('ConfirmPhone', '').strip()
    path = os.path.join(DATA, 'sms_codes.json')
    with LOCK:
        codes = json.load(open(path, encoding='utf-8')) if os.path.exists(path) else {}
    if not code or codes.get(phone) != code:
        raise Fail('کد تایید نادرست است')
    return ok('شماره تلفن همراه تایید شد', phone)


def send_comment(q, f, up):
    fields = {'phoneNo': q.get('phoneNo', ''), 'comment': q.get('comment', '')}
    if not fields['comment'].strip():
        raise Fail('متن پیام وارد نشده است')
    if not up or not up[1]:
        raise Fail('تصویر پیوست نشده است')
    return saved('Comment', fields, up, 'پیام شما')


def send_event(q, f, up):
    require(f, ['FirstName', 'LastName', 'NationalId', 'comment'])
    if not up or not up[1]:
        raise Fail('تصویر پیوست نشده است')
    return saved('Event', f, up, 'رویداد')


def self_evaluate(q, f, up):
    require(f, ['Region'])
    values = [f.get(k, '').strip() for k in ANSWERS]
    yes, no, na = values.count('1'), values.count('2'), values.count('3')
    unanswered = len(values) - yes - no - na
    score = round(100 * yes / (yes + no)) if yes + no else 0
    result = {'Yes': yes, 'No': no, 'NotApplicable': na, 'Unanswered': unanswered, 'Score': score}
    t = store('BuildingSelfEvaluating', dict(f, Result=result))
    text = 'بله: %d، خیر: %d، نامرتبط: %d، بی پاسخ: %d - امتیاز: %d از 100' % (yes, no, na, unanswered, score)
    return {'Status': '1', 'Message': 'ارزیابی با کد پیگیری ' + t + ' ثبت شد', 'Data': text}


def location(q, f, up):
    require(f, ['BuildingType', 'Region', 'Sector', 'Name', 'Address'])
    return saved('Location', f, None, 'مشخصات ساختمان')


def person(q, f, up):
    require(f, ['NationalID', 'Name', 'Family', 'Region', 'Sector'])
    return saved('Person', f, None, 'مشخصات فرد')


def school_report(q, f, up):
    code = f.get('Code', '').strip()
    for s in load('schools.json'):
        if code and str(s.get('Code')) == code:
            obj = {k: s.get(k, '') for k in SCHOOL_KEYS}
            obj['Code'], obj['Tell'] = str(obj['Code']), int(obj['Tell'] or 0)
            return ok('گزارش مدرسه', json.dumps([obj], ensure_ascii=False))
    raise Fail('مدرسه ای با این کد یافت نشد')


def map_search(q, f, up):
    text = q.get('q', '').strip().casefold()
    found = [p for p in load('places.json') if text in p['label'].casefold()] if text else []
    locs = [{'label': p['label'], 'type': p['type'], 'sub_type': p.get('sub_type', ''),
             'details': {'id': p['id'], 'neighborhood': p['neighborhood'], 'region': p['region'],
                         'district': p['district']},
             'x': p['lat'], 'y': p['lon'], 'zoom': 16} for p in found]
    return {'success': True, 'count': len(locs), 'total_count': len(locs), 'ads': [], 'locations': locs}


ROUTES = {('GET', 'api/getversion'): get_version, ('GET', 'api/getpopup'): get_popup,
          ('POST', 'api/sendsms'): send_sms, ('POST', 'api/confirmphone'): confirm_phone,
          ('POST', 'api/sendcomment'): send_comment, ('POST', 'api/sendevent'): send_event,
          ('POST', 'api/buildingselfevaluating'): self_evaluate, ('POST', 'api/location'): location,
          ('POST', 'api/person'): person, ('POST', 'api/schoolreport'): school_report,
          ('GET', 'api/search'): map_search}


def rss(feed):
    items = sorted(load('feeds.json').get(feed, []), key=lambda i: i['date'], reverse=True)
    out = ['<?xml version="1.0" encoding="utf-8"?>', '<rss version="2.0"><channel>',
           '<title>%s</title><link>http://news.cityalert.example/</link><description>%s</description>'
           % (escape(FEEDS[feed]), escape(FEEDS[feed]))]
    for i in items:
        when = datetime.datetime.strptime(i['date'], '%Y-%m-%d %H:%M').replace(tzinfo=datetime.timezone.utc)
        out.append('<item><title>%s</title><link>%s</link><description>%s</description><pubDate>%s</pubDate></item>'
                   % (escape(i['title']), escape(i['link']), escape(i['description']),
                      email.utils.format_datetime(when, usegmt=True)))
    out.append('</channel></rss>')
    return '\n'.join(out).encode('utf-8')


def parse_multipart(ctype, body):
    """Returns (text fields, (filename, bytes) of the first part that has a filename, or None)."""
    msg = email.parser.BytesParser(policy=email.policy.default).parsebytes(
        b'Content-Type: ' + ctype.encode('latin-1') + b'\r\n\r\n' + body)
    fields, upload = {}, None
    if not msg.is_multipart():
        return fields, upload
    for part in msg.iter_parts():
        data = part.get_payload(decode=True) or b''
        if part.get_filename() is not None:
            upload = upload or (part.get_filename(), data)
        elif part.get_param('name', header='content-disposition'):
            fields[part.get_param('name', header='content-disposition')] = data.decode('utf-8', 'replace')
    return fields, upload


class Handler(BaseHTTPRequestHandler):
    timeout = 60

    def log_message(self, fmt, *args):
        sys.stderr.write('stub: %s %s\n' % (self.command, self.path[:120]))

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def not_found(self):
        self.send(404, b'not found', 'text/plain; charset=utf-8')

    def do_GET(self):
        self.handle_any('GET')

    def do_POST(self):
        self.handle_any('POST')

    def handle_any(self, method):
        url = urlsplit(self.path)
        segs = [s for s in url.path.split('/') if s]
        last, tail = (segs[-1] if segs else '').lower(), '/'.join(segs[-2:]).lower()
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        if method == 'GET' and last == 'image.ashx':
            return self.image(q)
        if method == 'GET' and last in ('tdmmorss.ashx', 'dnnarticlerss.aspx'):
            feed = 'alerts' if last == 'tdmmorss.ashx' else {'704': 'news', '433': 'fire'}.get(q.get('moduleid'))
            return self.send(200, rss(feed), 'application/rss+xml; charset=utf-8') if feed else self.not_found()
        fn = ROUTES.get((method, tail))
        if not fn:
            return self.not_found()
        ctype = self.headers.get('Content-Type', '')
        fields, upload = {}, None
        if ctype.lower().startswith('multipart/'):
            fields, upload = parse_multipart(ctype, body)
        elif body:
            pairs = parse_qs(body.decode('utf-8', 'replace'), keep_blank_values=True)
            fields = {k: v[0] for k, v in pairs.items()}
        try:
            answer = fn(q, fields, upload)
        except Fail as e:
            answer = {'Status': '-1', 'Message': str(e), 'Data': ''}
        self.send(200, json.dumps(answer, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')

    def image(self, q):
        ident = q.get('id', '')
        path = os.path.join(DATA, 'images', 'popup_%s.png' % ident)
        if q.get('type') != '4' or not ident.isdigit() or not os.path.isfile(path):
            return self.not_found()
        with open(path, 'rb') as fh:
            self.send(200, fh.read(), 'image/png')


class TLSServer(ThreadingHTTPServer):
    """HTTPS server whose TLS handshake runs in the request thread, not in the accept loop."""

    def finish_request(self, request, client_address):
        request.do_handshake()
        super().finish_request(request, client_address)

    def handle_error(self, request, client_address):
        sys.stderr.write('stub: tls connection from %s failed: %s\n' % (client_address[0], sys.exc_info()[1]))


def make_cert():
    cert, store_path = os.path.join(WORK, 'cert.pem'), os.path.join(WORK, 'truststore.p12')
    if all(os.path.exists(p) for p in (cert, store_path, os.path.join(WORK, 'key.pem'))):
        return
    for p in (cert, store_path):
        if os.path.exists(p):
            os.remove(p)
    with open(os.path.join(HERE, 'hosts'), encoding='utf-8') as fh:
        names = [ln.split()[1] for ln in fh if len(ln.split()) > 1 and not ln.startswith('#')]
    san = 'subjectAltName=' + ','.join('DNS:' + n for n in names)
    subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-keyout', 'key.pem',
                    '-out', 'cert.pem', '-days', '30', '-subj', '/CN=stub', '-addext', san],
                   cwd=WORK, check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'stub', '-file', 'cert.pem',
                    '-keystore', 'truststore.p12', '-storetype', 'PKCS12', '-storepass', 'changeit'],
                   cwd=WORK, check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)


def main():
    os.makedirs(WORK, exist_ok=True)
    shutil.rmtree(DATA, ignore_errors=True)
    shutil.copytree(os.path.join(HERE, 'data'), DATA)
    make_cert()
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(WORK, 'cert.pem'), os.path.join(WORK, 'key.pem'))
    plain = ThreadingHTTPServer(('localhost', 80), Handler)
    secure = TLSServer(('localhost', 443), Handler)
    secure.socket = ctx.wrap_socket(secure.socket, server_side=True, do_handshake_on_connect=False)
    threading.Thread(target=secure.serve_forever, daemon=True).start()
    print('stub server ready', flush=True)
    plain.serve_forever()


if __name__ == '__main__':
    main()
