#!/usr/bin/env bash
# Starts the program: the stand-in API server on the port of the app's base URL setting, then the
# app in Robolectric from its manifest (host/Start). Each screen's texts are printed and its picture
# is saved under target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
port=$(sed -n 's|.*name="api_base_url"[^>]*>http://127.0.0.1:\([0-9]*\)/.*|\1|p' src/main/res/values/config.xml)
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >/dev/null
java -cp "target/test-classes:$(cat target/classpath.txt)" stubserver.StubServer "$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do (echo > /dev/tcp/127.0.0.1/"$port") 2>/dev/null && break; sleep 0.2; done
mvn -q -B surefire:test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstub.port="$port"
