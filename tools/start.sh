#!/usr/bin/env bash
# The start: builds if needed, starts the Tor and relay stand-ins unless they already listen, then runs one app
# instance (MainActivity under Robolectric, launched by its launcher intent) in its own JVM with its own data folder
# (target/instances/NAME, the same at every start, so the next run of NAME sees its account), saves a screenshot of
# what it shows to target/NAME.png and reads PeerApp commands from stdin until it ends.
# Usage: tools/start.sh [NAME]   (ports: TOR_SOCKS_PORT, TOR_CONTROL_PORT, RELAY_PORT; default 9050 9051 9000)
set -euo pipefail
cd "$(dirname "$0")/.."
name=${1:-alice}
socks=${TOR_SOCKS_PORT:-9050} control=${TOR_CONTROL_PORT:-9051} relay=${RELAY_PORT:-9000}
built=target/test-classes/com/example/test/PeerApp.class
if [ ! -f "$built" ] || [ -n "$(find src stubs pom.xml -newer "$built" -print -quit)" ]; then mvn -B -q test-compile; fi
[ target/start-cp.txt -nt pom.xml ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/start-cp.txt -Dmdep.includeScope=test
cp="target/test-classes:target/classes:$(cat target/start-cp.txt)"
listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
if ! listening "$control"; then nohup java -cp "$cp" stubs.TorStandIn "$socks" "$control" >target/tor-stand-in.log 2>&1 & fi
if ! listening "$relay"; then nohup java -cp "$cp" stubs.RelayServer "$relay" target/relay >target/relay-stand-in.log 2>&1 & fi
for _ in $(seq 100); do listening "$control" && listening "$relay" && break; sleep 0.2; done
{ echo "launch $socks $control $relay"; echo "shot target/$name.png"; cat; } |
  java -Xmx1g -Drobolectric.usePreinstrumentedJars=false -Dapp.data="target/instances/$name" \
    -Djavax.net.ssl.trustStore=target/relay/relay-stand-in.p12 -Djavax.net.ssl.trustStoreType=PKCS12 \
    -Djavax.net.ssl.trustStorePassword=relay-stand-in -cp "$cp" org.junit.runner.JUnitCore com.example.test.PeerApp
