#!/bin/sh
# The app's start: builds, then runs start.Start (backend stand-in + MainActivity under Robolectric).
# Usage: sh tools/start.sh [token]   (default token-manager, a seeded user)
set -e
cd "$(dirname "$0")/.."
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] || \
    { apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null; }
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts \
    -Djavax.net.ssl.trustStore=target/stub.p12 -Djavax.net.ssl.trustStorePassword=changeit \
    -Dtoken="${1:-token-manager}" \
    -cp "target/classes:target/test-classes:target/aar/monitor/classes.jar:$(cat target/cp.txt)" start.Start
