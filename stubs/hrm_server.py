#!/usr/bin/env python3
"""Stand-in for the HRM backend, which cannot be had here (Python 3 standard library only).

Answers every call the app makes from hrm_data.json beside this file (state is saved on every change
to hrm_data.state.json, which a later start loads; delete it to start afresh): OAuth password login,
bearer tokens, devices, flags, menus, packages (zipped on request from packages/<name>/), SMS codes
(printed here: this console stands in for the SMS gateway). It holds no RSA key, so fields the app RSA-encrypts are compared as sent.
Users (password 123456; login by account or mobile): zhangsan goes through; lisi double check;
wangwu device change; zhaoliu bind phone; sunqi/zhouba/wujiu device O/N/E; zhengshi root-forbidden;
weihu maintenance (ORG2); xinren not signed up (10003); waibao contract type 2; suoding locked.
Secret rooms: 项目讨论 (zhangsan's, password 8888); 招聘小组 (lisi's, password 6666) awaits zhangsan.
Usage: python3 stubs/hrm_server.py PORT   (app: -Dhrms.base_url=http://127.0.0.1:PORT/core/)
"""
import io, json, os, re, secrets, sys, threading, time, zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, 'hrm_data.json')
STATE = os.path.join(HERE, 'hrm_data.state.json')  # the running state; hrm_data.json stays as shipped
D = json.load(open(STATE if os.path.exists(STATE) else DATA, encoding='utf-8'))
LOCK = threading.Lock()
DEF = {'bindMobile': True, 'doubleCheck': False, 'rootForbiden': False, 'forbiddenShootScreen': False,
       'waterMark': True, 'deviceFlag': 'Y', 'contract': '1', 'org': 'ORG1', 'signedUp': True, 'avatar': ''}
ROUTES = {}


def save():
    with open(STATE + '.tmp', 'w', encoding='utf-8') as f:
        json.dump(D, f, ensure_ascii=False, indent=1)
    os.replace(STATE + '.tmp', STATE)


def dumps(o):
    return json.dumps(o, ensure_ascii=False, separators=(',', ':'))


def route(path, public=False):
    def deco(f):
        ROUTES[path] = (f, public)
        return f
    return deco


def U(u, k):
    return u.get(k, DEF.get(k))


def ok(rows=None, message='操作成功', **kw):
    return dict(success=True, message=message, rows=rows or [], **kw)


def fail(message):
    return {'success': False, 'message': message, 'rows': []}


def user_of(name):
    """Account by name or mobile, with or without a leading country code (+86...)."""
    for acct, u in D['users'].items():
        for x in (acct, u.get('mobile')):
            if x and name and name.endswith(x) and re.fullmatch(r'(\+?\d{1,4})?', name[:len(name) - len(x)]):
                return acct, u
    return None, None


def new_token(acct, kind):
    t = secrets.token_hex(16)
    D['tokens'][t] = {'user': acct, 'kind': kind}
    for old in list(D['tokens'])[:-50]:  # keeps the data file small
        del D['tokens'][old]
    save()
    return t


def window(w):
    """maintenance window [start, end, text] -> 'start' while now is inside it, else 'end'."""
    now = time.strftime('%Y-%m-%d %H:%M')
    return 'start' if w and w[0] <= now < w[1] else 'end'


def oauth_err(code, desc, status=401, err='unauthorized'):
    return status, {'error': err, 'error_description': '%s:%s' % (code, desc) if code else desc}


@route('oauth/token', public=True)
def oauth(r):
    q = r.q
    if q.get('client_id') != 'client' or q.get('client_secret') != 'secret':
        return oauth_err('', 'Bad client credentials', 401, 'invalid_client')
    if q.get('grant_type') != 'password':
        return oauth_err('', 'Unsupported grant type', 400, 'unsupported_grant_type')
    name, t = q.get('username', ''), D['tokens'].get(q.get('username', ''))
    if t and t['kind'] == 'srm':  # SRM ticket in place of the account (authType=SRMThirdpartyLogin)
        acct, u = t['user'], D['users'][t['user']]
    else:
        acct, u = user_of(name)
    if not u:
        return oauth_err(10001, '账号不存在')
    if u['password'] != q.get('password'):
        return oauth_err(10002, '密码错误')
    if not U(u, 'signedUp'):
        return oauth_err(10003, '账号未激活')
    if u.get('locked'):
        return oauth_err('', '账号已被锁定，请联系管理员', 500, 'server_error')
    return 200, {'access_token': new_token(acct, 'access'), 'token_type': 'bearer', 'expires_in': 43199,
                 'scope': 'all', 'userId': u['empCode'], 'organizationId': U(u, 'org'),
                 'watermarkText': u['empName'] + u['empCode']}


@route('api/public/SRM/login', public=True)
def srm_login(r):
    acct, u = user_of(r.b.get('userName', ''))
    if not u or u['password'] != r.b.get('password'):
        return fail('用户名或密码不正确')
    return ok([{'status': '1' if U(u, 'bindMobile') and not u.get('mobile') else '0', 'token': new_token(acct, 'srm')}])


def oprid_login(r):
    req, u = r.b.get('OPRID_LOGIN_REQ', {}), r.u
    # The app's RSA step fails on its key, so it may send no request fields: the token names the user.
    if r.q.get('organizationId') != U(u, 'org') or user_of(req.get('USERNAME', r.acct))[0] != r.acct:
        return {'OPRID_LOGIN_REP': {'TM_INT_ID': req.get('TM_INT_ID'), 'TM_INT_STATUS': 'FAIL', 'RESPONSEDATA': '用户或组织不匹配'}}
    return {'OPRID_LOGIN_REP': {'TM_INT_ID': req.get('TM_INT_ID'), 'TM_INT_STATUS': 'SUCCESS', 'OPRID': r.acct.upper(),
                                'OPRID_INFO': {'EMPLID': u['empCode'], 'NAME': u['empName'], 'CONTRACT_UNIT_TYPE': U(u, 'contract')}}}


def verify_password(r):
    req = r.b.get('PASSWORD_REQ', {})
    if req.get('EMPLID') != r.u['empCode']:
        good, msg = False, '员工号不匹配'
    elif not req.get('PASSWORD'):
        good, msg = False, '密码不能为空'
    else:
        good = req['PASSWORD'] == r.u['password']
        msg = '验证通过' if good else '密码错误'
    return {'PASSWORD_REP': {'TM_INT_ID': req.get('TM_INT_ID'), 'TM_INT_STATUS': 'SUCCESS' if good else 'FAIL', 'RESPONSEDATA': msg}}


@route('r/api')
def r_api(r):
    f = {'TM_OPRID_LOGIN': oprid_login, 'TM_VERIFY_PASSWORD': verify_password}.get(r.q.get('apiName'))
    return (200, f(r)) if f else (404, fail('未知接口 ' + str(r.q.get('apiName'))))


@route('i/api/queryNewWholeContent')
def maintain(r):
    o = D['orgs'][U(r.u, 'org')]
    w = o.get('maint') or ['', '', '']
    return ok([{'organizationId': U(r.u, 'org'), 'maintenanceStatus': window(o.get('maint')),
                'estimatedStartingTime': w[0], 'estimatedEndTime': w[1], 'maintenanceDescribe': w[2]}])


@route('i/api/device/getInfo')
def get_info(r):
    u, ime = r.u, r.b.get('ime') or ''
    devs = u.get('devices', {})
    row = {k: U(u, k) for k in ('forbiddenShootScreen', 'waterMark', 'rootForbiden', 'bindMobile', 'doubleCheck')}
    row.update(userInfo={'empName': u['empName'], 'empCode': u['empCode'], 'avatar': U(u, 'avatar')}, accountNumber=r.acct,
               userMobile=u.get('mobile', ''), deviceChange=bool(devs) and ime not in devs)
    return ok([row])


@route('i/api/device/collect')
def collect_device(r):
    ime = r.b.get('ime') or ''
    d = r.u.setdefault('devices', {}).setdefault(ime, {'deviceFlag': U(r.u, 'deviceFlag')})
    d.update({k: v for k, v in r.b.items() if k != 'ime'}, lastSeen=time.strftime('%Y-%m-%d %H:%M:%S'))
    save()
    return ok([{'ime': ime, 'deviceFlag': d['deviceFlag']}])


@route('i/api/epmMain/singleApi')
def single_api(r):
    if user_of(r.b.get('username', ''))[0] != r.acct:
        return fail('用户不匹配')
    return ok([{'system': r.b.get('system'), 'deviceCode': r.b.get('deviceCode'), 'empCode': r.u['empCode']}])


@route('i/api/thirdparty/getToken')
def third_token(r):
    if r.b.get('appCode') != 'RONGCLOUD':
        return fail('未知应用 ' + str(r.b.get('appCode')))
    if 'imToken' not in r.u:
        r.u['imToken'] = secrets.token_hex(16)
        save()
    return ok([{'token': r.u['imToken'], 'userId': r.u['empCode']}])


@route('api/enable/query')
def enable_query(r):
    if r.b.get('userId') != r.u['empCode']:
        return fail('无权查询该用户')
    f = r.u.get('salaryCheck')
    return ok([{'userId': r.u['empCode'], 'enableFlag': f}] if f else [])


@route('api/enable/saveOrUpdate')
def enable_save(r):
    b, u = r.b, r.u
    if b.get('userId') != u['empCode']:
        return fail('无权修改该用户')
    if b.get('enableFlag') not in ('Y', 'N'):
        return fail('enableFlag 只能是 Y 或 N')
    if (b.get('type') == 'save') == ('salaryCheck' in u):
        return fail('记录已存在' if 'salaryCheck' in u else '记录不存在')
    u['salaryCheck'] = b['enableFlag']
    save()
    return ok([{'userId': u['empCode'], 'enableFlag': u['salaryCheck']}])


@route('i/api/collectMsg')
def collect_msg(r):
    mid, c = r.b.get('messageId'), r.u.setdefault('collections', [])
    if not mid or mid == 'null':
        return fail('消息不存在')
    key = '%s:%s' % (r.b.get('collectType'), mid)
    if r.b.get('isCollect') == 'Y' and key not in c:
        c.append(key)
    elif r.b.get('isCollect') == 'N' and key in c:
        c.remove(key)
    save()
    return ok([{'messageId': mid, 'isCollect': 'Y' if key in c else 'N'}])


@route('i/api/application/usage')
def usage(r):
    mid = r.b.get('menuId')
    if mid not in D['menus']:
        return fail('菜单不存在')
    n = D['usage'][mid] = D['usage'].get(mid, 0) + 1
    save()
    return ok([{'menuId': mid, 'count': n}])


def send_code(phone, purpose):
    code = '%06d' % secrets.randbelow(10 ** 6)
    D['sms'][phone] = {'code': code, 'purpose': purpose, 'exp': time.time() + 300}
    save()
    print('[SMS] to %s (%s): code %s' % (phone, purpose, code), flush=True)
    return ok(message='验证码已发送')


def check_code(phone, code, purpose):
    s = D['sms'].get(phone)
    if not s or s['purpose'] != purpose or s['code'] != code or s['exp'] < time.time():
        return False
    del D['sms'][phone]
    return True


def phone_ok(p):
    return bool(re.fullmatch(r'\+?\d{6,15}', p or ''))


@route('api/public/sms/send', public=True)
def sms_public(r):
    p, kind = r.b.get('phone', ''), r.b.get('type')
    u = user_of(p)[1]
    if not phone_ok(p) or kind not in ('register', 'forgot'):
        return fail('手机号或类型不正确')
    if kind == 'register' and u and U(u, 'signedUp'):
        return fail('该手机号已注册')
    if kind == 'forgot' and not u:
        return fail('该手机号未注册')
    return send_code(p, kind)


@route('api/public/register', public=True)
def register(r):
    p, pw = r.b.get('phone', ''), r.b.get('password')
    if not pw:
        return fail('密码不能为空')
    if not check_code(p, r.b.get('code'), 'register'):
        return fail('验证码错误')
    u = user_of(p)[1]
    if u and U(u, 'signedUp'):
        return fail('该手机号已注册')
    if not u:  # a known but not signed-up account is activated instead
        n = max(int(x['empCode'][1:]) for x in D['users'].values()) + 1
        u = D['users'][p] = {'empName': p, 'empCode': 'E%d' % n, 'mobile': p}
    u.update(password=pw, signedUp=True)
    save()
    return ok(message='注册成功')


@route('api/public/password/reset', public=True)
def reset_password(r):
    p, pw = r.b.get('phone', ''), r.b.get('password')
    u = user_of(p)[1]
    if not pw or not u:
        return fail('密码不能为空' if u else '该手机号未注册')
    if not check_code(p, r.b.get('code'), 'forgot'):
        return fail('验证码错误')
    u['password'] = pw
    save()
    return ok(message='密码已重置')


def phone_taken(r, p):
    a = user_of(p)[0]
    return a is not None and a != r.acct


@route('i/api/sms/send')
def sms_user(r):
    p = r.b.get('phone', '')
    if not phone_ok(p) or phone_taken(r, p):
        return fail('手机号不正确' if not phone_ok(p) else '该手机号已被其他账号绑定')
    return send_code(p, 'user:' + r.acct)


@route('i/api/user/bindMobile')
def bind_mobile(r):
    p = r.b.get('phone', '')
    if phone_taken(r, p):
        return fail('该手机号已被其他账号绑定')
    if not check_code(p, r.b.get('code'), 'user:' + r.acct):
        return fail('验证码错误')
    r.u['mobile'] = p
    push(r.acct, '手机号绑定', '您的账号已绑定手机号 %s，如非本人操作请重新绑定。' % p, {'type': 'registeredAndModifyPhonePush', 'phone': p})
    return ok(message='绑定成功')


def push(to, title, content, extras, menu=''):
    D['push'].append({'to': to, 'pushListTitle': title, 'pushListContent': content, 'menuId': menu,
                      'creationDate': str(int(time.time() * 1000)), 'extras': dumps(extras)})
    save()


@route('i/api/push/list')
def push_list(r):
    rows = [m for m in D['push'] if m['to'] in ('*', r.acct)]
    rows.sort(key=lambda m: int(m['creationDate']), reverse=True)
    return ok([{k: m[k] for k in ('pushListTitle', 'pushListContent', 'creationDate', 'extras')} for m in rows],
              message='', menuId=next((m['menuId'] for m in rows if m['menuId']), ''))


@route('i/api/user/doubleCheck')
def double_check(r):
    p, m = r.b.get('phone', ''), r.u.get('mobile')
    if not m or not p.endswith(m):
        return fail('手机号与账号不符')
    if not check_code(p, r.b.get('code'), 'user:' + r.acct):
        return fail('验证码错误')
    if str(r.b.get('type')) == '1':
        r.u.setdefault('devices', {}).setdefault(r.b.get('ime') or '', {'deviceFlag': U(r.u, 'deviceFlag')})
    save()
    return ok(message='验证成功')


EXPIRE = {'1H': 3600, '3H': 3 * 3600}


def expire_at(tag):
    t = time.localtime()
    if tag in EXPIRE:
        return time.strftime('%Y-%m-%d %H:%M:%S', time.localtime(time.time() + EXPIRE[tag]))
    if tag == '24H':
        return time.strftime('%Y-%m-%d 23:59:59', t)
    if tag == '1M':
        nxt = time.mktime((t.tm_year + t.tm_mon // 12, t.tm_mon % 12 + 1, 1, 0, 0, 0, 0, 0, -1)) - 1
        return time.strftime('%Y-%m-%d %H:%M:%S', time.localtime(nxt))
    return None


def room_api(name, creator=False, member=True):
    """secret-room call: purges expired rooms, finds the body's room, checks me's role in it."""
    def deco(f):
        def g(r):
            now = time.strftime('%Y-%m-%d %H:%M:%S')
            for k in [k for k, v in D['rooms'].items() if v.get('expireAt') and v['expireAt'] <= now]:
                del D['rooms'][k]
            gid = r.b.get('groupId')
            g_ = D['rooms'].get(gid) if gid is not None else None
            if gid is not None:
                if not g_:
                    return fail('密码房已失效')
                if member and r.acct not in g_['members']:
                    return fail('你不是该密码房成员')
                if creator and g_['creator'] != r.acct:
                    return fail('只有创建者可以操作')
            res = f(r, g_)
            save()
            return res
        ROUTES['i/api/secret/' + name] = (g, False)
        return g
    return deco


def uname(a):
    return D['users'][a]['empName'] if a in D['users'] else a


@room_api('rooms')
def rooms(r, _):
    mine = [(k, g) for k, g in D['rooms'].items() if r.acct in g['members'] and r.acct not in g.get('hidden', [])]
    mine.sort(key=lambda kg: kg[1]['created'], reverse=True)
    return ok([{'groupId': k, 'groupName': g['groupName'], 'creator': g['creator'], 'joined': g['members'][r.acct]} for k, g in mine])


@room_api('create')
def create_room(r, _):
    n, pw = r.b.get('groupName'), r.b.get('password')
    if not n or not pw:
        return fail('名称和密码不能为空')
    gid = 'g' + secrets.token_hex(4)
    D['rooms'][gid] = {'groupName': n, 'password': pw, 'creator': r.acct, 'expireType': 'L', 'expireAt': None,
                       'members': {r.acct: 'Y'}, 'hidden': [], 'created': time.strftime('%Y-%m-%d %H:%M:%S')}
    return ok([{'groupId': gid, 'groupName': n}])


@room_api('join')
def join_room(r, g):
    if r.b.get('password') != g['password']:
        return fail('密码错误')
    g['members'][r.acct] = 'Y'
    return ok()


@room_api('hide')
def hide_room(r, g):
    if r.acct not in g['hidden']:
        g['hidden'].append(r.acct)
    return ok()


@room_api('members')
def room_members(r, g):
    return ok([{'userIdOrAccount': a, 'userName': uname(a), 'joined': j, 'creator': 'Y' if a == g['creator'] else 'N'}
               for a, j in g['members'].items()], isCreator=g['creator'] == r.acct)


@room_api('info')
def room_info(r, g):
    return ok([{'groupId': r.b['groupId'], 'groupName': g['groupName'], 'expireType': g['expireType'], 'creator': g['creator']}])


def set_expire(g, tag):
    g['expireType'], g['expireAt'] = (tag, expire_at(tag)) if tag in ('1H', '3H', '24H', '1M') else ('L', None)


@room_api('setExpire', creator=True)
def room_expire(r, g):
    set_expire(g, r.b.get('expireType'))
    return ok()


@room_api('rename')
def rename_room(r, g):
    if g['members'][r.acct] != 'Y' or not r.b.get('groupName'):
        return fail('请先加入该密码房' if g['members'][r.acct] != 'Y' else '名称不能为空')
    g['groupName'] = r.b['groupName']
    return ok()


@room_api('removeMembers', creator=True)
def remove_members(r, g):
    for a in r.b.get('members', []):
        if a != g['creator']:
            g['members'].pop(a, None)
    return ok()


@room_api('contacts')
def contacts(r, _):
    return ok([{'userIdOrAccount': a, 'userName': uname(a)} for a in D['users'] if a != r.acct])


@room_api('addMembers', creator=True)
def add_members(r, g):
    ms = r.b.get('members', [])
    if r.b.get('password') != g['password']:
        return fail('密码错误')
    if any(a not in D['users'] for a in ms):
        return fail('用户不存在')
    for a in ms:
        g['members'].setdefault(a, 'N')
    set_expire(g, r.b.get('time'))
    return ok()


@room_api('quit')
def quit_room(r, g):
    if g['creator'] == r.acct:
        return fail('创建者不能退出，请解散')
    del g['members'][r.acct]
    return ok()


@room_api('dismiss', creator=True)
def dismiss_room(r, g):
    del D['rooms'][r.b['groupId']]
    return ok()


@room_api('userInfo', member=False)
def user_info(r, _):
    a = r.b.get('userIdOrAccount')
    u = D['users'].get(a)
    if not u:
        return fail('用户不存在')
    return ok([{'userIdOrAccount': a, 'userName': u['empName'], 'department': u.get('department', ''),
                'mobile': u.get('mobile', ''), 'email': u.get('email', '')}])


def pkg_zip(name):
    folder = os.path.join(HERE, 'packages', name)
    if not re.fullmatch(r'\w+', name) or not os.path.isdir(folder):
        return None
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as z:
        for f in sorted(os.listdir(folder)):
            z.write(os.path.join(folder, f), f)
    return buf.getvalue()


def menu_item(r, mid):
    m, base = D['menus'][mid], 'http://%s/core/' % r.host
    it = {'menuId': mid, 'menuName': m['menuName'], 'menuType': m['menuType'], 'menuSeq': str(list(D['menus']).index(mid)),
          'menuLocalPath': m.get('menuLocalPath', ''), 'isCoverNavBar': 'N', 'menuIcon': '', 'menuDesc': m['menuName'],
          'menuVersion': '1.0.0', 'menuVersionDesc': '', 'menuResource': '', 'defaultDownload': m.get('defaultDownload', 'N'),
          'isForceUpdate': m.get('isForceUpdate', 'N'), 'maintenanceStatus': window(m.get('maint'))}
    if m.get('maint'):
        it.update(estimatedStartingTime=m['maint'][0], estimatedEndTime=m['maint'][1], maintenanceDescribe=m['maint'][2])
    if 'page' in m:
        it['menuResource'] = base + 'h5/' + mid
    if 'package' in m:
        p = D['packages'][m['package']]
        it.update(menuResource=base + 'packages/%s.zip' % m['package'], menuVersion=p['version'], menuVersionDesc=p['desc'],
                  fileSize=str(len(pkg_zip(m['package']))))
    return it


@route('api/public/menu/list', public=True)
def app_list(r):
    org = U(r.u, 'org') if r.u else 'ORG1'
    o, lay = D['orgs'][org], D['layout']
    ms = lambda ids: [menu_item(r, i) for i in ids if r.u or D['menus'][i].get('tourist')]
    return {'success': True, 'appVersion': '1.0.0', 'appResource': '', 'appVersionInfo': '', 'organizationId': org,
            'corpName': o['corpName'], 'corpLogoUrl': '', 'isMasterOrganization': o['isMasterOrganization'],
            'menuCateories': {'mineMenus': ms(lay['mineMenus']), 'contactMenus': ms(lay['contactMenus']),
                              'commonsApplication': [{'menus': ms(lay['commonsApplication'])}],
                              'categoryMenus': [{'cateoryName': n, 'categoryIcon': '', 'menus': ms(ids)} for n, ids in lay['categoryMenus']]}}


def h5_page(r, mid):
    m = D['menus'].get(mid)
    u = next((u for u in D['users'].values() if u['empCode'] == r.q.get('empCode')), None)
    if not m or 'page' not in m:
        return None
    who = '%s（%s）' % (u['empName'], u['empCode']) if u else '未知员工'
    return '<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1><p>%s</p></body></html>' % (
        m['menuName'], m['menuName'], who)


class Req:
    pass


class H(BaseHTTPRequestHandler):
    def do_GET(self):
        self.handle_any()

    do_POST = do_PUT = do_DELETE = do_GET

    def send(self, status, body, ctype='application/json;charset=UTF-8', hdrs={}):
        if not isinstance(body, bytes):
            body = (body if isinstance(body, str) else dumps(body)).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        for k, v in hdrs.items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)

    def handle_any(self):
        sp = urlsplit(self.path)
        r = Req()
        r.q = {k: v[0] for k, v in parse_qs(sp.query, keep_blank_values=True).items()}
        r.host = self.headers.get('Host', '127.0.0.1')
        n = int(self.headers.get('Content-Length') or 0)
        raw = self.rfile.read(n).decode('utf-8') if n else ''
        if 'form-urlencoded' in self.headers.get('Content-Type', ''):  # the login's form: its fields join the query's
            r.q.update((k, v[0]) for k, v in parse_qs(raw, keep_blank_values=True).items())
            raw = ''
        try:
            r.b = json.loads(raw) if raw.strip() else {}
            assert isinstance(r.b, dict)
        except (ValueError, AssertionError):
            return self.send(400, fail('请求体不是 JSON'))
        if not sp.path.startswith('/core/'):
            return self.send(404, fail('not found'))
        path = sp.path[len('/core/'):]
        with LOCK:
            if path.startswith('packages/') and path.endswith('.zip'):
                z, rg = pkg_zip(path[9:-4]), re.fullmatch(r'bytes=(\d+)-', self.headers.get('Range', ''))
                if not z:
                    return self.send(404, fail('资源包不存在'))
                if rg and int(rg.group(1)) < len(z):  # resumed download
                    n = int(rg.group(1))
                    return self.send(206, z[n:], 'application/zip', {'Content-Range': 'bytes %d-%d/%d' % (n, len(z) - 1, len(z))})
                return self.send(200, z, 'application/zip')
            if path.startswith('h5/'):
                h = h5_page(r, path[3:])
                return self.send(200, h, 'text/html;charset=UTF-8') if h else self.send(404, fail('页面不存在'))
            f, public = ROUTES.get(path, (None, True))
            if not f:
                return self.send(404, fail('未知接口 ' + path))
            auth = self.headers.get('Authorization', '')
            r.t = D['tokens'].get(auth[7:]) if auth.startswith('Bearer ') else None
            if not public and not r.t:
                return self.send(401, dict(fail('未登录或登录已过期'), error='invalid_token', error_description='Full authentication is required'))
            r.acct, r.u = (r.t['user'], D['users'][r.t['user']]) if r.t else (None, None)
            try:
                res = f(r)
            except Exception as e:  # a malformed field: the answer says so instead of dropping the line
                res = 500, fail('服务器错误: %r' % e)
            self.send(*(res if isinstance(res, tuple) else (200, res)))


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
    print('HRM stand-in on http://127.0.0.1:%d/core/' % port, flush=True)
    ThreadingHTTPServer(('127.0.0.1', port), H).serve_forever()
