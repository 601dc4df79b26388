#!/bin/bash
# Stops the server stand-in (stubs/server) that start.sh started (pid in target/server.pid).
root=$(cd "$(dirname "$0")/../.." && pwd)
pidfile=$root/target/server.pid
[ -f "$pidfile" ] || { echo "server stand-in not running"; exit 0; }
pid=$(cat "$pidfile")
if kill "$pid" 2>/dev/null; then
	for i in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
	echo "server stand-in stopped (pid $pid)"
fi
rm -f "$pidfile"
