#!/usr/bin/env python3
"""Fails the build when the R that aapt writes gives a name another value than the given R.java, or a name it lacks.

Usage: check_r.py GENERATED_R GIVEN_R
"""
import re
import sys

FIELD = re.compile(r'public static final int(\[\])?\s+(\w+)\s*=\s*(\{[^}]*\}|[^;]+);')
CLASS = re.compile(r'public static final class (\w+)')


def fields(path):
	text = open(path, encoding='utf-8').read()
	values, kind = {}, None
	for token in re.finditer(r'public static final class (\w+)|' + FIELD.pattern, text):
		if token.group(1):
			kind = token.group(1)
			continue
		value = token.group(4)
		numbers = [int(n, 0) for n in re.findall(r'0x[0-9a-fA-F]+|\d+', value)]
		values[kind + '.' + token.group(3)] = numbers
	return values


generated, given = fields(sys.argv[1]), fields(sys.argv[2])
wrong = [name for name, value in sorted(generated.items()) if given.get(name) != value]
for name in wrong:
	print('R mismatch: %s is %s in the R that aapt wrote, %s in R.java' % (name, generated[name], given.get(name, 'missing')))
sys.exit(1 if wrong else 0)
