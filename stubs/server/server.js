// Stand-in for the app's walkie-talkie socket.io server, for local testing.
// Written from the calls the Android app (WalkieTalkieService.java) emits and
// reads; it keeps real in-memory state (networks, members, current talker).
//
// Start:   PORT=8102 node server.js      (or: npm start)
// Env:     PORT, SOCKET_USER, SOCKET_PASS, HOLD_SECONDS, TALKER_SECONDS, SAMPLE_RATE
// Stdin:   one operator command per line, sent to every authenticated socket:
//            banner <direction> <size> <rrggbb> <text...>
//            popup <page> <action> <package-or-address> <text...>
//            warning <size> <rrggbb> <text...>
//            stop
'use strict';

const http = require('http');
const crypto = require('crypto');
const readline = require('readline');
const { Server } = require('socket.io');

const PORT = parseInt(process.env.PORT || '8102', 10);
const USER = process.env.SOCKET_USER || 'YOUR_SOCKET_USER';
const PASS = process.env.SOCKET_PASS || 'YOUR_SOCKET_PASSWORD';
const HOLD_SECONDS = parseInt(process.env.HOLD_SECONDS || '30', 10);
const SAMPLE_RATE = parseInt(process.env.SAMPLE_RATE || '11025', 10);
const TALKER_TIMEOUT_MS = parseInt(process.env.TALKER_SECONDS || '5', 10) * 1000;

const networks = new Map(); // token -> { token, name, members: Set<phoneId>, talker, talkerTimer }
const phones = new Map();   // phoneId -> { id, name, socket (null when offline), token (current network) }

function log(...parts) { console.log(new Date().toISOString(), ...parts); }

function newToken() {
  const chars = 'ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789';
  let token;
  do {
    token = Array.from({ length: 8 }, () => chars[crypto.randomInt(chars.length)]).join('');
  } while (networks.has(token));
  return token;
}

// ---- network membership -------------------------------------------------

function onlineMembers(net) {
  return [...net.members].map((id) => phones.get(id)).filter((p) => p && p.socket);
}

// Send the three member-list events to every online member of a network.
function sendLists(net) {
  const online = onlineMembers(net);
  const everyone = [...net.members].map((id) => phones.get(id)).map((p) => ({
    phone_id: p.id, user_name: p.name, online_status: Boolean(p.socket),
  }));
  for (const p of online) {
    p.socket.emit('number-of-online-users', net.name, online.length);
    p.socket.emit('list-of-network-users', net.name, everyone);
    p.socket.emit('online-users-info', online.map((o) => o.name), online.map((o) => o.id), online.map(() => ''));
  }
}

function clearTalker(net) {
  if (net.talker) log(`talker ${net.talker} released in ${net.token}`);
  clearTimeout(net.talkerTimer);
  net.talker = null;
  net.talkerTimer = null;
}

function leave(phone) {
  const net = networks.get(phone.token);
  phone.token = null;
  if (!net) return;
  net.members.delete(phone.id);
  if (net.talker === phone.id) clearTalker(net);
  sendLists(net);
}

function join(phone, net) {
  if (phone.token && phone.token !== net.token) leave(phone);
  net.members.add(phone.id);
  phone.token = net.token;
  phone.socket.emit('network-connect-response', true, null, null, net.name, net.token);
  sendLists(net);
}

// ---- event handlers (only reached for authenticated sockets) ------------

const handlers = {
  'user-connect-request'(socket, googleId, phoneId, networkToken, phoneType, model, appVersion, sdkInt,
                         installer, signature, packageName, profileName) {
    const validName = profileName && profileName !== 'undefined' ? String(profileName) : '';
    let phone = phones.get(phoneId);
    if (!phone) {
      phone = { id: phoneId, name: validName, socket: null, token: null };
      phones.set(phoneId, phone);
    }
    const older = phone.socket;
    phone.socket = socket;
    if (older && older !== socket) older.disconnect(true); // replaced by this socket
    if (validName) phone.name = validName;
    socket.data.phoneId = phoneId;

    const net = networks.get(networkToken);
    if (phone.token && phone.token !== networkToken) leave(phone);
    socket.emit('server-connected', true, 1, HOLD_SECONDS, 10, 3, null, SAMPLE_RATE, null, null,
      !net, validName, true);
    if (net) join(phone, net);
  },

  'user-new-network-token-request'(socket, googleId, phoneId, currentToken, networkName) {
    const phone = phoneOf(socket, phoneId);
    if (!phone) return;
    const net = { token: newToken(), name: String(networkName || ''), members: new Set(), talker: null, talkerTimer: null };
    networks.set(net.token, net);
    log(`created network ${net.token} "${net.name}" for ${phoneId}`);
    socket.emit('network-token-response', true, null, null, net.name, net.token);
    join(phone, net);
  },

  'user-network-connect-request'(socket, googleId, phoneId, currentToken, tokenToConnect) {
    const phone = phoneOf(socket, phoneId);
    if (!phone) return;
    const net = networks.get(tokenToConnect);
    if (!net) return socket.emit('network-connect-response', false, null, null, '', tokenToConnect);
    join(phone, net);
  },

  'ptt-audio-send'(socket, googleId, phoneId, networkToken, audio) {
    const phone = phoneOf(socket, phoneId);
    const net = networks.get(networkToken);
    if (!phone || !net || !net.members.has(phoneId)) return;
    if (net.talker && net.talker !== phoneId) return socket.emit('ptt-audio-busy', true);
    net.talker = phoneId;
    clearTimeout(net.talkerTimer);
    net.talkerTimer = setTimeout(() => clearTalker(net), TALKER_TIMEOUT_MS);
    const bytes = Buffer.isBuffer(audio) ? audio : Buffer.from(audio || []);
    for (const other of onlineMembers(net)) {
      if (other.id !== phoneId) other.socket.emit('ptt-audio', true, net.token, phoneId, phone.name, bytes);
    }
  },

  'ptt-audio-release'(socket, googleId, phoneId, networkToken) {
    const net = networks.get(networkToken);
    if (net && net.talker === phoneId) clearTalker(net);
  },

  // The app sends the member's info, phone id and name, in BuildProfileListTask's order.
  'ask-to-join'(socket, googleId, phoneId, userInfo, targetId, targetName) {
    const asker = phones.get(phoneId);
    const target = phones.get(targetId);
    const network = asker && networks.get(asker.token);
    log(`ask-to-join from ${phoneId} to ${targetId} (${targetName}),`,
      target && target.socket ? 'target online, forwarded' : 'target offline');
    if (target && target.socket) target.socket.emit('ask-to-join', asker.name, network ? network.name : '');
  },
};

// The phone must have registered (user-connect-request) from this socket.
function phoneOf(socket, phoneId) {
  const phone = phones.get(phoneId);
  if (phone && phone.socket === socket) return phone;
  log(`ignored: ${phoneId} has not sent user-connect-request on this socket`);
  return null;
}

// ---- socket.io server ---------------------------------------------------

const httpServer = http.createServer();
const io = new Server(httpServer);

function describe(args) {
  return args.map((a) => (Buffer.isBuffer(a) ? `<${a.length} bytes>` : JSON.stringify(a))).join(' ');
}

io.on('connection', (socket) => {
  log(`${socket.id} connected`);
  socket.data.authed = false;

  socket.onAny((event, ...args) => {
    if (event === 'authentication') {
      const creds = args[0] || {};
      log(`${socket.id} authentication user=${JSON.stringify(creds.user)}`);
      if (creds.user === USER && creds.pass === PASS) {
        socket.data.authed = true;
        socket.emit('authenticated');
      } else {
        socket.emit('unauthorized');
        socket.disconnect(true);
      }
      return;
    }
    log(`${socket.id} ${event} ${describe(args)}${socket.data.authed ? '' : ' (ignored: not authenticated)'}`);
    if (socket.data.authed && handlers[event]) handlers[event](socket, ...args);
  });

  socket.on('disconnect', (reason) => {
    log(`${socket.id} disconnected (${reason})`);
    const phone = phones.get(socket.data.phoneId);
    if (!phone || phone.socket !== socket) return; // unknown, or already replaced by a newer socket
    phone.socket = null;
    const net = networks.get(phone.token);
    if (!net) return;
    if (net.talker === phone.id) clearTalker(net);
    sendLists(net);
  });
});

// ---- operator commands on stdin -----------------------------------------

function broadcast(event, ...args) {
  let n = 0;
  for (const s of io.sockets.sockets.values()) {
    if (s.data.authed) { s.emit(event, ...args); n++; }
  }
  log(`operator: sent ${event} to ${n} socket(s)`);
}

function operator(line) {
  const [cmd, ...w] = line.trim().split(/\s+/);
  const color = (hex) => parseInt(String(hex).replace(/^#/, ''), 16);
  if (cmd === 'banner' && w.length >= 4) {
    broadcast('banner-message', w[0], parseInt(w[1], 10), color(w[2]), w.slice(3).join(' '));
  } else if (cmd === 'popup' && w.length >= 4) {
    broadcast('popup-page', 'Message', w.slice(3).join(' '), 'Go', 'Return', w[0], w[2], w[1], 'false');
  } else if (cmd === 'warning' && w.length >= 3) {
    broadcast('warning-message', parseInt(w[0], 10), color(w[1]), w.slice(2).join(' '));
  } else if (cmd === 'stop') {
    broadcast('stop-connection', true);
  } else if (cmd) {
    log('operator: unknown command. Use: banner <direction> <size> <rrggbb> <text...> | '
      + 'popup <page> <action> <package-or-address> <text...> | warning <size> <rrggbb> <text...> | stop');
  }
}

const rl = readline.createInterface({ input: process.stdin });
rl.on('line', operator);
rl.on('close', () => log('stdin closed; operator commands disabled, server keeps running'));

httpServer.listen(PORT, '127.0.0.1', () => console.log(`ready on http://127.0.0.1:${PORT}`));
