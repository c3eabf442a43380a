#!/usr/bin/env bash
# Starts the stand-in of the music SDK's server (stubs/java/com/torrono/stub/music/MusicSdkServer.java) on
# 127.0.0.1:PORT (default 8390), answering from stubs/appserver/catalogue.json and serving stubs/appserver/files/.
# CHANNEL_KEY is the key the SDK encrypts its requests with: the key MiguCzlySDK.init hands to SdkConfig.setChCode.
# Point the app at it with -Dkalaok.musicSdkUrl=http://127.0.0.1:PORT/ (BaseConfig.musicSdkUrl).
# Usage: bash stubs/music/run.sh CHANNEL_KEY [port]   (from anywhere; builds the classes it needs into /tmp)
set -eu
here=$(cd "$(dirname "$0")" && pwd)
top=$(cd "$here/../.." && pwd)
key="${1:?usage: run.sh CHANNEL_KEY [port]}"
port="${2:-8390}"
gson=$(find "${HOME}/.m2/repository/com/google/code/gson/gson/2.8.9" -name 'gson-2.8.9.jar' 2>/dev/null | head -n 1)
if [ -z "$gson" ]; then
  mvn -q -B dependency:get -Dartifact=com.google.code.gson:gson:2.8.9 >/dev/null
  gson="${HOME}/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar"
fi
out="${TMPDIR:-/tmp}/music-sdk-server-classes"; mkdir -p "$out"
javac -nowarn -source 8 -target 8 -d "$out" -cp "$gson" "$top"/stubs/java/com/torrono/stub/music/*.java 2>/dev/null \
  || javac -d "$out" -cp "$gson" "$top"/stubs/java/com/torrono/stub/music/*.java
exec java -cp "$out:$gson" com.torrono.stub.music.MusicSdkServer "$port" "$top/stubs/appserver" "$key"
