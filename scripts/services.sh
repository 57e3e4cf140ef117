#!/usr/bin/env bash
# Brings up what the push service needs on this machine: MariaDB database `push`, a one-node
# Redis cluster on 127.0.0.1:7000, RabbitMQ, GreenMail (SMTP stand-in, 127.0.0.1:3025) and the
# stand-in server of stubs/server (127.0.0.1:18080). Safe to run again: what runs is restarted
# only where its code may have changed (the stand-in server).
set -euo pipefail
cd "$(dirname "$0")/.."
RUN=${RUN_DIR:-/tmp/push-run}
mkdir -p "$RUN"

wait_for() { # name, command
  for _ in $(seq 1 60); do eval "$2" >/dev/null 2>&1 && return 0; sleep 1; done
  echo "$1 did not come up" >&2; return 1
}

# MariaDB
if ! mysqladmin -h 127.0.0.1 -uroot ping >/dev/null 2>&1; then
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
  wait_for MariaDB "mysqladmin -h 127.0.0.1 -uroot ping"
fi
mysql -h 127.0.0.1 -uroot -e "CREATE DATABASE IF NOT EXISTS push DEFAULT CHARACTER SET utf8mb4"

# RabbitMQ (RabbitMqConfig declares an exchange and a queue)
if ! (echo > /dev/tcp/127.0.0.1/5672) 2>/dev/null; then
  rabbitmq-server -detached || true
  wait_for RabbitMQ "(echo > /dev/tcp/127.0.0.1/5672)"
fi

# Redis: one node in cluster mode, all slots on it
if ! redis-cli -p 7000 ping >/dev/null 2>&1; then
  rm -f "$RUN/nodes-7000.conf"
  redis-server --port 7000 --bind 127.0.0.1 --cluster-enabled yes --cluster-announce-ip 127.0.0.1 \
    --cluster-config-file "$RUN/nodes-7000.conf" --dir "$RUN" --save "" --appendonly no \
    --daemonize yes --logfile "$RUN/redis-7000.log"
  wait_for Redis "redis-cli -p 7000 ping"
fi
if ! redis-cli -p 7000 cluster info | grep -q cluster_state:ok; then
  redis-cli -p 7000 cluster addslotsrange 0 16383 >/dev/null || true
  wait_for "Redis cluster" "redis-cli -p 7000 cluster info | grep -q cluster_state:ok"
fi

# GreenMail: the SMTP stand-in (IMAP on 3143 to read what was sent, its own API on 18025)
GREENMAIL=com/icegreen/greenmail-standalone/1.6.15/greenmail-standalone-1.6.15.jar
if ! (echo > /dev/tcp/127.0.0.1/3025) 2>/dev/null; then
  [ -f "$HOME/.m2/repository/$GREENMAIL" ] || mvn -q -B dependency:get -Dartifact=com.icegreen:greenmail-standalone:1.6.15
  nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.imap -Dgreenmail.hostname=127.0.0.1 \
    -Dgreenmail.auth.disabled -Dgreenmail.api.port=18025 -jar "$HOME/.m2/repository/$GREENMAIL" > "$RUN/greenmail.log" 2>&1 &
  wait_for GreenMail "(echo > /dev/tcp/127.0.0.1/3025)"
fi

# The stand-in server (stubs/server): rebuilt and restarted each time
if [ -f "$RUN/stub.pid" ]; then kill "$(cat "$RUN/stub.pid")" 2>/dev/null || true; sleep 1; fi
rm -rf "$RUN/stubs" && mkdir -p "$RUN/stubs"
javac -encoding UTF-8 -d "$RUN/stubs" stubs/server/*.java
nohup java -cp "$RUN/stubs:stubs/server" PushApiStub 18080 > "$RUN/stub.log" 2>&1 &
echo $! > "$RUN/stub.pid"
wait_for "stand-in server" "(echo > /dev/tcp/127.0.0.1/18080)"
echo "services up (logs in $RUN)"
