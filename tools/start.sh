#!/usr/bin/env bash
# Starts the app under Robolectric (stubs/host/host/Start.kt); commands come on standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt -Dmdep.includeScope=test >&2
ANDROID_DATA="$PWD/target/android-data" exec java -Xmx3g -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" host.StartKt
