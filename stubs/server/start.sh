#!/bin/bash
# Starts the server stand-in (stubs/server) in the background on 127.0.0.1:80.
# Usage: stubs/server/start.sh [DATA_JSON]   (default: stubs/server/data.json)
# It builds the module if needed, runs with the repo root as working dir (SMS codes go to
# target/sms.log, uploads to target/uploads, console to target/server.log), writes the pid to
# target/server.pid and waits until the port answers. Stop it with stubs/server/stop.sh.
# Foreground, one command, from the repo root:
#   mvn -q -B -f stubs/server/pom.xml package && java -cp 'stubs/server/target/server.jar:stubs/server/target/lib/*' stub.server.Main stubs/server/data.json
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
data=$(realpath "${1:-$here/data.json}")
cd "$root"
if [ -f target/server.pid ] && kill -0 "$(cat target/server.pid)" 2>/dev/null; then
	echo "server stand-in already running (pid $(cat target/server.pid))"
	exit 0
fi
jar=stubs/server/target/server.jar
if [ ! -f $jar ] || [ -n "$(find stubs/server/src stubs/server/pom.xml -newer $jar)" ]; then
	mvn -q -B -f stubs/server/pom.xml package
fi
mkdir -p target
nohup java -cp "$jar:stubs/server/target/lib/*" stub.server.Main "$data" >> target/server.log 2>&1 < /dev/null &
echo $! > target/server.pid
for i in $(seq 1 150); do
	if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
		echo "server stand-in started (pid $(cat target/server.pid)), data $data"
		exit 0
	fi
	kill -0 "$(cat target/server.pid)" 2>/dev/null || break
	sleep 0.2
done
echo "server stand-in did not start; see target/server.log" >&2
exit 1
