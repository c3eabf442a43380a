#!/usr/bin/env bash
# Starts the stand-in of the app's own server (stubs/java/com/torrono/stub/appserver/AppServer.java) on
# 127.0.0.1:PORT (default 8380), serving stubs/appserver/catalogue.json and stubs/appserver/files/.
# Usage: bash stubs/appserver/run.sh [port]   (from anywhere; builds the classes it needs into /tmp)
# Point the app at it (base = http://127.0.0.1:PORT/): -Dkalaok.apiBaseUrl=<base> -Dkalaok.cdnUrl=<base>files/
#   -Dkalaok.orderAuthUrl=<base>united/order/auth -Dkalaok.orderAddUrl=<base>united/order/create
#   -Dkalaok.orderGetUrl=<base>united/order/status   (orders stay unpaid; the upgrade check answers "no upgrade")
set -eu
here=$(cd "$(dirname "$0")" && pwd)
top=$(cd "$here/../.." && pwd)
gson=$(find "${HOME}/.m2/repository/com/google/code/gson/gson/2.8.9" -name 'gson-2.8.9.jar' 2>/dev/null | head -n 1)
if [ -z "$gson" ]; then
  mvn -q -B dependency:get -Dartifact=com.google.code.gson:gson:2.8.9 >/dev/null
  gson="${HOME}/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar"
fi
out="${TMPDIR:-/tmp}/appserver-classes"; mkdir -p "$out"
javac -nowarn -source 8 -target 8 -d "$out" -cp "$gson" "$top"/stubs/java/com/torrono/stub/appserver/*.java 2>/dev/null \
  || javac -d "$out" -cp "$gson" "$top"/stubs/java/com/torrono/stub/appserver/*.java
exec java -cp "$out:$gson" com.torrono.stub.appserver.AppServer "${1:-8380}" "$here"
