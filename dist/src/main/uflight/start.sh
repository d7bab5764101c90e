#!/bin/sh
# Starts uFlight in independent mode: sh start.sh [instanceName] (default demo), from this folder.
# -Ddebug=true in JAVA_OPTS selects the debug app manager.
cd "$(dirname "$0")"
INSTANCE=${1:-demo}
exec java $JAVA_OPTS --add-opens java.base/java.lang=ALL-UNNAMED \
  --add-exports java.xml/com.sun.org.apache.xml.internal.serialize=ALL-UNNAMED \
  -DinstanceName="$INSTANCE" -cp uflight-starter.jar:org.eclipse.osgi.jar \
  com.huawei.uflight.FrameworkStarter -configuration "conf/$INSTANCE" -console
