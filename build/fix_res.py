"""Rewrites the unpacked libraries' resources into forms that Debian's aapt (v1) reads.

aapt2-era resources that aapt v1 rejects: <id> and <macro> tags, android: attributes declared
twice or with a format, forward @id/ references, fraction dimens, android:lStar and folders for
API 30 and newer. The support-library widget names in material-dialogs' layouts become AndroidX.
"""
import os
import re
import shutil
import sys

root = sys.argv[1]
SUPPORT_WIDGETS = {
    "android.support.v7.widget.RecyclerView": "androidx.recyclerview.widget.RecyclerView",
    "android.support.v7.widget.AppCompatCheckBox": "androidx.appcompat.widget.AppCompatCheckBox",
    "android.support.v7.widget.AppCompatRadioButton": "androidx.appcompat.widget.AppCompatRadioButton",
}

res_dirs = [os.path.join(root, d, "res") for d in sorted(os.listdir(root))
            if os.path.isdir(os.path.join(root, d, "res"))]

# Folders qualified for API 30 and newer use attributes that API 29's framework lacks.
for res in res_dirs:
    for folder in os.listdir(res):
        match = re.search(r"-v(\d+)", folder)
        if match and int(match.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))

files = [os.path.join(d, f) for res in res_dirs for d, _, fs in os.walk(res) for f in fs
         if f.endswith(".xml")]

macros = {}
for path in files:
    if "/values" in path:
        text = open(path, encoding="utf-8").read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value.strip()


def expand(value):
    while value.startswith("@macro/"):
        value = macros[value[len("@macro/"):]]
    return value


def fix_styleable(match):
    seen = set()
    lines = []
    body = re.sub(r"<!--.*?-->", "", match.group(2), flags=re.S)
    for attr in re.findall(r"<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>", body, re.S):
        name = re.search(r'name="([^"]+)"', attr).group(1)
        if name in seen or name == "android:lStar":
            continue
        seen.add(name)
        if name.startswith("android:"):
            attr = re.sub(r'\s+format="[^"]*"', "", attr)
        lines.append(attr)
    return match.group(1) + "\n".join(lines) + match.group(3)


for path in files:
    text = open(path, encoding="utf-8").read()
    fixed = re.sub(r"@macro/[\w.]+", lambda m: expand(m.group(0)), text)
    if "/values" in path:
        fixed = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", fixed)
        fixed = re.sub(r"<id (name=\"[^\"]+\")\s*/>", r'<item type="id" \1/>', fixed)
        fixed = re.sub(r'<dimen (name="[^"]+")>([^<]*%)</dimen>',
                       r'<item type="dimen" format="fraction" \1>\2</item>', fixed)
        fixed = re.sub(r"(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)", fix_styleable,
                       fixed, flags=re.S)
    else:
        fixed = fixed.replace('"@id/', '"@+id/')
        for old, new in SUPPORT_WIDGETS.items():
            fixed = fixed.replace(old, new)
    if fixed != text:
        open(path, "w", encoding="utf-8").write(fixed)
