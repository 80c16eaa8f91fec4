#!/bin/bash
# Starts the Eclipse that the build assembled in eclipse/target/eclipse, with our plug-ins, on the
# workspace directory given: ./start.sh WORKSPACE
# It runs on $DISPLAY, or under xvfb-run -a where there is none.
set -e
if [ -z "$1" ]; then echo "usage: $0 WORKSPACE" >&2; exit 2; fi
HERE="$(cd "$(dirname "$0")" && pwd)"
ECLIPSE="$HERE/eclipse/target/eclipse"
WORKSPACE="$(mkdir -p "$1" && cd "$1" && pwd)"
CONF="$(mktemp -d)"
cp "$ECLIPSE/configuration/config.ini" "$CONF/"
CMD=(java -Dosgi.install.area="file:$ECLIPSE/" -cp "$ECLIPSE/plugins/org.eclipse.osgi-3.22.0.jar"
	org.eclipse.core.runtime.adaptor.EclipseStarter -configuration "file:$CONF/" -data "$WORKSPACE"
	-application org.eclipse.ui.ide.workbench -consoleLog -clean)
if [ -n "$DISPLAY" ]; then exec "${CMD[@]}"; else exec xvfb-run -a "${CMD[@]}"; fi
