#!/bin/bash
# Builds the app and its server stand-in, starts the stand-in on 127.0.0.1:80, runs the tests, stops it.
set -e
cd "$(dirname "$0")"
bash stubs/server/start.sh stubs/server/data.json
trap 'bash stubs/server/stop.sh' EXIT
mvn -B --no-transfer-progress test "$@"
