#!/usr/bin/env python3
"""Helpers of build-split.sh (the resource split of one feature module, with the fixed ids of its R.java).
  split.py stage R.java RES_DIR OUT_DIR BASE_PACKAGE
      OUT_DIR/stable-ids.txt (R.java's fixed ids), OUT_DIR/res/ (the files and values of exactly those names),
      OUT_DIR/AndroidManifest.xml, OUT_DIR/missing.txt (fixed names with no resource in RES_DIR).
      The split takes the base's package name (as a dynamic feature does), so that plain references in its
      files to base resources (@string/ok) resolve against the base APK given to aapt2 link with -I.
  split.py check STABLE_IDS DUMP     ids in `aapt2 dump resources` must equal R.java's (exit 1 if not)
  split.py strip IN.apk OUT.apk      drop the library chunk (0x0203) from resources.arsc: Robolectric's
      DynamicRefTable cannot index package ids >= 0x80."""
import os, re, shutil, struct, sys, zipfile
import xml.etree.ElementTree as ET


def stage(rjava, resdir, out, base):
    src = open(rjava, encoding='utf-8').read()
    ids, styleables, typ = {}, set(), None
    for line in src.splitlines():
        m = re.search(r'static final class (\w+)', line)
        if m:
            typ = m.group(1)
        m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|-?\d+)\s*;', line)
        if m and typ != 'styleable':          # 0x8107000e or -2147287040; "= com.renvanix.touch.R..." is no fixed id
            ids[(typ, m.group(1))] = int(m.group(2), 0) & 0xffffffff
        m = re.search(r'static final int\[\]\s*(\w+)', line)
        if m:
            styleables.add(m.group(1))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'stable-ids.txt'), 'w') as f:
        for (t, n), v in sorted(ids.items(), key=lambda kv: kv[1]):
            f.write('%s:%s/%s = 0x%08x\n' % (base, t, n, v))

    wanted = set(ids) | {('styleable', s) for s in styleables}
    found = {k for k in ids if k[0] == 'id'}  # every id is declared below
    res = os.path.join(out, 'res')
    shutil.rmtree(res, ignore_errors=True)
    tags = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}
    for d in sorted(os.listdir(resdir)):
        if d.split('-')[0] != 'values':       # file resources: res/<type>[-qualifiers]/<name>.<ext>
            for fn in sorted(os.listdir(os.path.join(resdir, d))):
                key = (d.split('-')[0], fn.split('.')[0])
                if key in wanted:
                    os.makedirs(os.path.join(res, d), exist_ok=True)
                    shutil.copy(os.path.join(resdir, d, fn), os.path.join(res, d, fn))
                    found.add(key)
            continue
        picked = []
        for fn in sorted(os.listdir(os.path.join(resdir, d))):
            for el in ET.parse(os.path.join(resdir, d, fn)).getroot():
                key = (el.get('type') if el.tag == 'item' else tags.get(el.tag, el.tag), el.get('name'))
                if key in wanted and key[0] != 'id':
                    picked.append(el); found.add(key)
                elif el.tag == 'declare-styleable':   # an attr of ours defined inside a styleable not ours
                    for a in el.findall('attr'):
                        if ('attr', a.get('name')) in wanted and (a.get('format') or len(a)):
                            picked.append(a); found.add(('attr', a.get('name')))
        if d == 'values':
            picked += [ET.Element('item', {'type': 'id', 'name': n}) for (t, n) in sorted(ids) if t == 'id']
        if picked:
            os.makedirs(os.path.join(res, d), exist_ok=True)
            root = ET.Element('resources'); root.extend(picked)
            ET.ElementTree(root).write(os.path.join(res, d, 'split.xml'), encoding='utf-8', xml_declaration=True)
    with open(os.path.join(out, 'missing.txt'), 'w') as f:
        f.writelines('%s/%s\n' % k for k in sorted(wanted - found))
    with open(os.path.join(out, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s"/>\n' % base)
    print('%s: %d fixed ids, %d names staged, %d with no resource (missing.txt)'
          % (rjava, len(ids), len(found & wanted), len(wanted - found)))


def check(stable, dump):
    want = {l.split(':', 1)[1].split(' = ')[0]: int(l.split(' = ')[1], 16) for l in open(stable)}
    got = {m.group(2): int(m.group(1), 16)
           for m in re.finditer(r'resource (0x[0-9a-f]+) (\S+)', open(dump).read())}
    bad = ['%s R=0x%08x split=0x%08x' % (n, want[n], got[n]) for n in want if n in got and got[n] != want[n]]
    print('ids: %d in split, %d equal to R.java, %d differ %s, %d not in R.java'
          % (len(got), len(got) - len(bad) - len(set(got) - set(want)), len(bad), bad, len(set(got) - set(want))))
    return 1 if bad else 0


def strip_arsc(arsc):
    size = struct.unpack_from('<I', arsc, 4)[0]
    parts, pos = [arsc[:12]], 12
    while pos < size:
        ctype, chead, csize = struct.unpack_from('<HHI', arsc, pos)
        chunk = arsc[pos:pos + csize]
        if ctype == 0x0200:                   # package: its header and every child but the library chunk
            kids, p = [chunk[:chead]], chead
            while p < csize:
                ktype, _, ksize = struct.unpack_from('<HHI', chunk, p)
                if ktype != 0x0203:
                    kids.append(chunk[p:p + ksize])
                p += ksize
            chunk = bytearray(b''.join(kids)); struct.pack_into('<I', chunk, 4, len(chunk))
        parts.append(bytes(chunk)); pos += csize
    data = bytearray(b''.join(parts)); struct.pack_into('<I', data, 4, len(data))
    return bytes(data)


def strip(src, dst):
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info)
            zout.writestr(info, strip_arsc(data) if info.filename == 'resources.arsc' else data)


if __name__ == '__main__':
    sys.exit({'stage': stage, 'check': check, 'strip': strip}[sys.argv[1]](*sys.argv[2:]))
