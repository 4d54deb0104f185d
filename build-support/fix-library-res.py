#!/usr/bin/env python3
"""Rewrites copies of the libraries' res folders so that Debian's aapt 1 compiles them.

Usage: fix-library-res.py LIB_RES_DIR (one sub-folder a library, each holding res folders)
"""
import os
import re
import shutil
import sys

root = sys.argv[1]
MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')
QUALIFIER_API = re.compile(r'-v(\d+)$')

# Material's <macro> definitions, gathered first so their uses can be expanded everywhere.
macros = {}
for dirpath, _, files in os.walk(root):
    for f in files:
        if f.endswith('.xml'):
            with open(os.path.join(dirpath, f), encoding='utf-8') as fh:
                for name, value in MACRO.findall(fh.read()):
                    macros[name] = value.strip()

for lib in os.listdir(root):
    for folder in os.listdir(os.path.join(root, lib)):
        path = os.path.join(root, lib, folder)
        m = QUALIFIER_API.search(folder)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(path)
            continue
        for f in os.listdir(path):
            if not f.endswith('.xml'):
                continue
            file = os.path.join(path, f)
            with open(file, encoding='utf-8') as fh:
                text = fh.read()
            new = text
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
            new = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', new)
            new = re.sub(r'\s+android:lStar="[^"]*"', '', new)
            new = re.sub(r'<item name="android:lStar">[^<]*</item>', '', new)
            new = MACRO.sub('', new)
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda mm: macros.get(mm.group(1), mm.group(0)), new)
            new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', new)
            if folder.startswith('layout'):
                new = new.replace('="@id/', '="@+id/')
            if new != text:
                with open(file, 'w', encoding='utf-8') as fh:
                    fh.write(new)
