#!/bin/bash
# Starts Equinox on the plugins/ folder beside this script with the application given first:
#   launch.sh <application id> [application arguments]
# WORK (default: ./work beside this script) holds the configuration and the workspace of the run.
# VMARGS adds JVM options.
set -e
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
APP="$1"; shift
WORK="${WORK:-$HERE/work}"
mkdir -p "$WORK/configuration" "$WORK/workspace"
PLUGINS="$HERE/plugins"
OSGI="$(ls "$PLUGINS"/org.eclipse.osgi-[0-9]*.jar)"
LAUNCHER="$(ls "$PLUGINS"/org.eclipse.equinox.launcher-[0-9]*.jar)"
bundles=""
for jar in "$PLUGINS"/*.jar; do
  name="$(basename "$jar")"
  case "$name" in
    org.eclipse.osgi-[0-9]*|org.eclipse.equinox.launcher-*) continue ;;
    org.eclipse.equinox.common-*|org.apache.felix.scr-*) entry="reference:file:$jar@2:start" ;;
    org.eclipse.core.runtime-*|org.eclipse.equinox.event-*) entry="reference:file:$jar@start" ;;
    *) entry="reference:file:$jar" ;;
  esac
  bundles="${bundles:+$bundles,}$entry"
done
cat > "$WORK/configuration/config.ini" <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
osgi.framework=file:$OSGI
osgi.install.area=file:$HERE/
eclipse.ignoreApp=false
osgi.clean=true
INI
exec java $VMARGS -jar "$LAUNCHER" -install "$HERE" -framework "file:$OSGI" \
  -configuration "$WORK/configuration" -data "$WORK/workspace" -consoleLog -nosplash -application "$APP" "$@"
