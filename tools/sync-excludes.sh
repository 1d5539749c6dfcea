#!/bin/bash
# Rewrites the compiler excludes in pom.xml from a list of paths under src/main/java (default tools/stay-out.txt).
cd "$(dirname "$0")/.."
python3 - "${1:-tools/stay-out.txt}" <<'PY'
import re, sys
ex = [e for e in open(sys.argv[1]).read().split('\n') if e]
p = open('pom.xml').read()
p = re.sub(r'(          <excludes>\n)(.*?)(          </excludes>)', lambda m: m.group(1) + ''.join(f'            <exclude>{e}</exclude>\n' for e in ex) + m.group(3), p, flags=re.S)
open('pom.xml', 'w').write(p)
PY
