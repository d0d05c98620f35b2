#!/bin/bash
# Builds the plug-in and the stand-ins, then starts the Eclipse IDE workbench with both installed.
# Usage: ./start.sh [workspace]   (default: target/ide/workspace). Needs a display; headless: xvfb-run -a ./start.sh
set -e
here=$(cd "$(dirname "$0")" && pwd); cd "$here"
ide=$here/target/ide
workspace=$(realpath -m "${1:-$ide/workspace}")
mvn -B -q -f stubs/pom.xml install
mvn -B -q package
rm -rf "$ide/plugins" "$ide/configuration"
mvn -B -q dependency:copy-dependencies -DexcludeScope=system -DoutputDirectory="$ide/plugins"
cp target/it.eng.java.jdt.spago-*.jar "$ide/plugins/"
# the core stand-in goes in unpacked (Eclipse-BundleShape: dir), as p2 would install it
core=$(ls "$ide"/plugins/it.eng.java.jdt.spago.core-*.jar)
mkdir "$ide/plugins/it.eng.java.jdt.spago.core_1.0.0" && unzip -q "$core" -d "$ide/plugins/it.eng.java.jdt.spago.core_1.0.0" && rm "$core"
python3 - "$ide" <<'PY'
import os, sys, zipfile
ide = sys.argv[1]; plugins = os.path.join(ide, 'plugins')
START = {'org.apache.felix.scr': 2, 'org.eclipse.equinox.common': 2, 'org.eclipse.equinox.event': 2, 'org.eclipse.core.runtime': 4}
SKIP = {'org.eclipse.osgi', 'org.eclipse.equinox.launcher', 'org.eclipse.jdt.launching.macosx'}
def headers(path):
    if os.path.isdir(path):
        raw = open(os.path.join(path, 'META-INF', 'MANIFEST.MF'), encoding='utf-8').read()
    else:
        with zipfile.ZipFile(path) as z:
            raw = z.read('META-INF/MANIFEST.MF').decode('utf-8', 'replace') if 'META-INF/MANIFEST.MF' in z.namelist() else ''
    raw = raw.replace('\r\n', '\n').replace('\n ', '')
    return dict(l.split(':', 1) for l in raw.split('\n') if ':' in l)
entries = []
for name in sorted(os.listdir(plugins)):
    path = os.path.join(plugins, name)
    bsn = headers(path).get('Bundle-SymbolicName', '').split(';')[0].strip()
    if bsn and bsn not in SKIP:
        entries.append('reference:file:' + path + ('@%d:start' % START[bsn] if bsn in START else ''))
os.makedirs(os.path.join(ide, 'configuration'))
with open(os.path.join(ide, 'configuration', 'config.ini'), 'w') as f:
    f.write('osgi.bundles=' + ',\\\n  '.join(e.replace(':', '\\:') for e in entries) + '\n')
    f.write('osgi.bundles.defaultStartLevel=4\neclipse.application=org.eclipse.ui.ide.workbench\n')
PY
exec java -jar "$ide"/plugins/org.eclipse.osgi-*.jar -configuration "file:$ide/configuration/" \
  -application org.eclipse.ui.ide.workbench -data "$workspace" -consoleLog
