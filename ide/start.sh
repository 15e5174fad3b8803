#!/bin/bash
# Builds the reactor, assembles the Eclipse IDE (ide/target/eclipse) and starts it with the BPM plug-ins.
# Usage: ide/start.sh [workspace] [-Dname=value ...] [eclipse args, e.g. -console or -console 5555]
#   workspace defaults to ./workspace at the repo root; -D/-X arguments go to the JVM, the rest to Eclipse.
#   START_NO_BUILD=1 skips the Maven build. Without DISPLAY, Xvfb is started on :99 (XVFB_DISPLAY to change).
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
ws=$root/workspace
if [ $# -gt 0 ] && [ "${1#-}" = "$1" ]; then ws=$1; shift; fi
ws=$(realpath -m "$ws")
jvm=(); args=()
for a in "$@"; do case $a in -D*|-X*) jvm+=("$a");; *) args+=("$a");; esac; done

[ -n "$START_NO_BUILD" ] || (cd "$root" && mvn -B install -DskipTests)
cd "$root/ide/target/eclipse"
rm -rf configuration/org.eclipse.*   # stale bundle/registry cache

if [ -z "$DISPLAY" ]; then
  export DISPLAY=${XVFB_DISPLAY:-:99}
  Xvfb "$DISPLAY" -screen 0 1280x1024x24 -nolisten tcp & xvfb=$!
  trap 'kill $xvfb' EXIT
  sleep 1
fi
export GDK_BACKEND=x11 NO_AT_BRIDGE=1
java -Xmx1g "${jvm[@]}" -jar plugins/org.eclipse.equinox.launcher-1.6.900.jar -data "$ws" -consoleLog "${args[@]}"
