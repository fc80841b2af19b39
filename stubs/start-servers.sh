#!/bin/bash
# Starts the stand-ins for the app's servers on this machine (skipping any port that already answers):
#   PHP built-in server on 127.0.0.1:80 (web root stubs/server, router stubs/server/router.php)
#   SMTP sink on 127.0.0.1:25 (stubs/mail/smtp_sink.py, messages kept in stubs/mail/inbox/)
# Logs and pid files: $STUBS_RUN (default /tmp/songbook-stubs). `start-servers.sh stop` ends what it started.
set -u
STUBS="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN="${STUBS_RUN:-/tmp/songbook-stubs}"
mkdir -p "$RUN"

answers() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

if [ "${1:-}" = stop ]; then
  for name in php smtp; do
    if [ -f "$RUN/$name.pid" ]; then
      pid=$(cat "$RUN/$name.pid")
      # each server runs in its own process group (setsid), so PHP's workers go too
      kill -- "-$pid" 2>/dev/null && echo "stopped $name (process group $pid)"
      rm -f "$RUN/$name.pid"
    fi
  done
  exit 0
fi

start() { # name port command...
  local name=$1 port=$2; shift 2
  if answers "$port"; then echo "$name: 127.0.0.1:$port already answers, not started"; return; fi
  setsid "$@" >"$RUN/$name.log" 2>&1 </dev/null &
  echo $! >"$RUN/$name.pid"
  for _ in $(seq 50); do answers "$port" && break; sleep 0.1; done
  if answers "$port"; then echo "$name: started pid $! on 127.0.0.1:$port, log $RUN/$name.log"
  else echo "$name: failed to start, see $RUN/$name.log" >&2; exit 1; fi
}

start php 80 env PHP_CLI_SERVER_WORKERS=4 php -S 127.0.0.1:80 -t "$STUBS/server" "$STUBS/server/router.php"
start smtp 25 /usr/bin/python3 "$STUBS/mail/smtp_sink.py" --host 127.0.0.1 --port 25 --inbox "$STUBS/mail/inbox"
