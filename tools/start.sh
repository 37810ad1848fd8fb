#!/usr/bin/env bash
# Starts the app under Robolectric (stubs/host/host/Start.kt); commands come on standard input.
# 'server PORT' starts the cloud server stand-in instead (stubs/host/host/CloudServer.kt).
# XTHERMO_SERVER, when set, is the address the core uploads to.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt -Dmdep.includeScope=test >&2
main=host.StartKt
if [ "${1:-}" = server ]; then main=host.CloudServerKt; shift; fi
ANDROID_DATA="$PWD/target/android-data" exec java -Xmx3g -Drobolectric.usePreinstrumentedJars=false \
  --add-opens=java.base/java.io=ALL-UNNAMED ${XTHERMO_SERVER:+-Dxthermo.server=$XTHERMO_SERVER} \
  -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" "$main" "$@"
