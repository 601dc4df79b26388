#!/bin/bash
# Starts the server stand-in with its data file, then the app from its launcher under Robolectric
# (prints the main screen's visible texts and saves target/main-screen.png).
set -e
cd "$(dirname "$0")"
bash stubs/server/start.sh "${1:-stubs/server/data.json}"
trap 'bash stubs/server/stop.sh' EXIT
mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
